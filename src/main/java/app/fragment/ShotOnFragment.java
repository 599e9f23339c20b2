/*
 * Shows the list of photo stamp settings and a button that opens the preview screen. onViewCreated
 * finds the list and sets its layout. onResume then builds a new ShotOnAdapter each time the
 * fragment returns to the front, giving it row labels from resources, logo icons from RateDialogKt
 * and colors from R.array.logo_color. The labels sit in an ObjectRef shared with
 * ShotOnItemListener, which reads them when a row is clicked.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.ViewIds;
import app.ads.utils.ListUtils;
import app.util.PrefsHelper;
import app.adapters.ShotOnAdapter;
import app.dialog.RateDialogKt;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.PreviewActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.List;

public final class ShotOnFragment extends Fragment {
   public RecyclerView recyclerView;
   public ImageView rightImage;

   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      return inflater.inflate(R.layout.fragment_shot_on, container, false);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Argument strings are read only when arguments were supplied.
      if (this.getArguments() != null) {
         Bundle args = this.getArguments();
         Intrinsics.checkNotNull(args);
         args.getString("param1");
         args = this.getArguments();
         Intrinsics.checkNotNull(args);
         args.getString("param2");
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      new PrefsHelper(this.getActivity());
      // The ObjectRef lets ShotOnItemListener read, at click time, the same label list the adapter
      // shows.
      ObjectRef<List<String>> items = new ObjectRef<>();

      String[] valuesArray = this.getResources().getStringArray(R.array.ShotOn_entries);
      Intrinsics.checkNotNullExpressionValue(valuesArray, "resources.getStringArray(R.array.ShotOn_entries)");
      items.element = ListUtils.toStringList(valuesArray);

      Integer[] iconsArray = RateDialogKt.getLogoList();
      int[] logoColor = getResources().getIntArray(R.array.logo_color);
      Intrinsics.checkNotNullExpressionValue(logoColor, "resources.getIntArray(R.array.logo_color)");
      List<Integer> color = ListUtils.toIntList(logoColor);
      // Both getContext and getActivity are passed; either returns null while the fragment is not
      // attached.
      RecyclerView.Adapter<?> adapter = new ShotOnAdapter(this.getContext(), this.getActivity(), color, iconsArray, items.element, new ShotOnItemListener(items, this));
      RecyclerView recyclerView = this.recyclerView;
      // Null only when the layout has no R.id.r1 view.
      if (recyclerView != null) {
         recyclerView.setAdapter(adapter);
      }

      // Called even when recyclerView is null, since the adapter exists either way.
      adapter.notifyDataSetChanged();
   }
   
   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");

      this.recyclerView = view.findViewById(R.id.r1);
      this.rightImage = view.findViewById(R.id.img_right);


      RecyclerView recyclerView = this.recyclerView;
      if (recyclerView != null) {
         // Set once here; onResume only swaps adapters, so this layout manager stays across
         // resumes.
         recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
      }


      View rootView = this.getView();
      ((FloatingActionButton)(rootView == null ? null : rootView.findViewById(ViewIds.float_btn_shotOn))).setOnClickListener(clicked -> openPreview(this, clicked));
   }

   /**
    * Starts PreviewActivity from the fragment's activity; the clicked view is ignored.
    */
   public static final void openPreview(ShotOnFragment fragment, View view) {
         Intrinsics.checkNotNullParameter(fragment, "this$0");
         fragment.startActivity(new Intent(fragment.getActivity(), PreviewActivity.class));
   }
}
