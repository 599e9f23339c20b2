/*
 * Routes a click on a photo stamp settings row to its settings screen. The label at the clicked
 * position is taken from the list shared with ShotOnFragment and compared with nine fixed labels.
 * A match starts the matching activity from the fragment, and any other label returns without
 * starting anything. The labels in R.array.ShotOn_entries must equal these strings exactly for a
 * row to open a screen.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.listeners.ItemClickListener;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.FontColorActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.FontStyleActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.LogoActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.LogoColor;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.LogoPositionActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.ShotByActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.ShotOnActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.StampPositionActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.StampSizeActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.List;

public final class ShotOnItemListener implements ItemClickListener {
   /**
    * Read at click time, so it reflects the list ShotOnFragment assigned in its most recent
    * onResume.
    */
   public final ObjectRef<List<String>> items;
   public final ShotOnFragment fragment;

   public ShotOnItemListener(ObjectRef<List<String>> items, ShotOnFragment fragment) {
      this.items = items;
      this.fragment = fragment;
   }

   
   @Override
   public void onItemClick(View view, int position) {
      Intrinsics.checkNotNullParameter(view, "view");
      // List.get throws IndexOutOfBoundsException for a position outside the list.
      String item = items.element.get(position);
      // Guards the switch, which throws NullPointerException on a null String.
      if (item != null) {
         Intent intent;
         // Matching is exact and case-sensitive: "Logo position" needs a lowercase p, while "Stamp
         // Position" needs a capital one.
         switch(item) {
         case "Font Style": {
            FragmentActivity activity = fragment.getActivity();
            // Throws NullPointerException if the fragment is detached when the click arrives.
            Intrinsics.checkNotNull(activity);
            intent = new Intent(activity, FontStyleActivity.class);
            break;
         }
         case "Logo Color": {
            FragmentActivity activity = fragment.getActivity();
            Intrinsics.checkNotNull(activity);
            intent = new Intent(activity, LogoColor.class);
            break;
         }
         case "Shot By": {
            FragmentActivity activity = fragment.getActivity();
            Intrinsics.checkNotNull(activity);
            intent = new Intent(activity, ShotByActivity.class);
            break;
         }
         case "Stamp Position": {
            FragmentActivity activity = fragment.getActivity();
            Intrinsics.checkNotNull(activity);
            intent = new Intent(activity, StampPositionActivity.class);
            break;
         }
         case "Font Color": {
            FragmentActivity activity = fragment.getActivity();
            Intrinsics.checkNotNull(activity);
            intent = new Intent(activity, FontColorActivity.class);
            break;
         }
         case "Stamp Size": {
            FragmentActivity activity = fragment.getActivity();
            Intrinsics.checkNotNull(activity);
            intent = new Intent(activity, StampSizeActivity.class);
            break;
         }
         case "Logo": {
            FragmentActivity activity = fragment.getActivity();
            Intrinsics.checkNotNull(activity);
            intent = new Intent(activity, LogoActivity.class);
            break;
         }
         case "Logo position": {
            FragmentActivity activity = fragment.getActivity();
            Intrinsics.checkNotNull(activity);
            intent = new Intent(activity, LogoPositionActivity.class);
            break;
         }
         // Every case breaks to the single startActivity call below, so a new label needs only a
         // new case here.
         case "Shot On": {
            FragmentActivity activity = fragment.getActivity();
            Intrinsics.checkNotNull(activity);
            intent = new Intent(activity, ShotOnActivity.class);
            break;
         }
         default:
            return;
         }

         // Reached only after a case matched, so intent is always assigned here.
         fragment.startActivity(intent);
      }
   }
}
