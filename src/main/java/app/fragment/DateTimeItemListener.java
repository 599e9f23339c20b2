/*
 * Routes a click on a date and time settings row to its settings screen. The row's label is looked
 * up by position in the list shared with DateTimeFragment and compared with four fixed labels. A
 * match starts the matching activity from the fragment, and any other label does nothing.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.listeners.ItemClickListener;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.DateFormatActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.FontDateColorActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.FontSizeDateActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.FontStyleDateActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.List;

public final class DateTimeItemListener implements ItemClickListener {
   /**
    * Read on every click, so it sees whatever list DateTimeFragment last assigned during onResume.
    */
   public final ObjectRef<List<String>> items;
   public final DateTimeFragment fragment;

   public DateTimeItemListener(ObjectRef<List<String>> items, DateTimeFragment fragment) {
      this.items = items;
      this.fragment = fragment;
   }

   
   @Override
   public void onItemClick(View view, int position) {
      Intrinsics.checkNotNullParameter(view, "view");
      // A position outside the list throws IndexOutOfBoundsException from List.get.
      String item = items.element.get(position);
      // Needed because a switch on a null String throws NullPointerException.
      if (item != null) {
         Intent intent;
         // Labels match exactly and case-sensitively, so "Font Size" opens FontSizeDateActivity
         // while "font size" falls to the default.
         switch(item) {
         case "Date Format": {
            FragmentActivity activity = fragment.getActivity();
            // Throws NullPointerException if the fragment has been detached when the click
            // arrives.
            Intrinsics.checkNotNull(activity);
            intent = new Intent(activity, DateFormatActivity.class);
            break;
         }
         case "Font Color": {
            FragmentActivity activity = fragment.getActivity();
            Intrinsics.checkNotNull(activity);
            intent = new Intent(activity, FontDateColorActivity.class);
            break;
         }
         case "Font Size": {
            FragmentActivity activity = fragment.getActivity();
            Intrinsics.checkNotNull(activity);
            intent = new Intent(activity, FontSizeDateActivity.class);
            break;
         }
         case "Font Style": {
            FragmentActivity activity = fragment.getActivity();
            Intrinsics.checkNotNull(activity);
            intent = new Intent(activity, FontStyleDateActivity.class);
            break;
         }
         default:
            return;
         }

         fragment.startActivity(intent);
      }
   }
}
