/*
 * Shows a list of date and time stamp settings, an on/off switch and a button that opens the
 * preview screen. onViewCreated finds the views, sets the list layout, restores the switch from
 * preferences and saves each later toggle. onResume then builds a fresh DateTimeAdapter from
 * resource arrays each time the fragment comes back to the front. The row labels sit in an
 * ObjectRef shared with DateTimeItemListener, which reads them at click time to pick the settings
 * screen to open.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.ViewIds;
import app.ads.utils.ListUtils;
import app.util.PrefsHelper;
import app.adapters.DateTimeAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.PreviewActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.List;

public final class DateTimeFragment extends Fragment {
   /**
    * Created in onViewCreated and used both to restore the switch and to store each toggle.
    */
   public PrefsHelper prefsHelper;
   public SwitchCompat dateTimeSwitch;
   public RecyclerView recyclerView;

   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Argument strings are read only when arguments were supplied; with none, nothing is read.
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
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      return inflater.inflate(R.layout.fragment_date_time, container, false);
   }
   
   @Override
   public void onResume() {
      super.onResume();
      // Holding the labels in an ObjectRef lets DateTimeItemListener read, at click time, the same
      // list that the adapter is given.
      ObjectRef<List<String>> items = new ObjectRef<>();
      // Runs after onViewCreated in the fragment lifecycle, so recyclerView has already been
      // looked up; the adapter is rebuilt on every resume.
      String[] dateTimeEntries = this.getResources().getStringArray(R.array.dateTime_entries);
      Intrinsics.checkNotNullExpressionValue(dateTimeEntries, "resources.getStringArray(R.array.dateTime_entries)");
      items.element = ListUtils.toStringList(dateTimeEntries);
      String[] dateFormatEntries = this.getResources().getStringArray(R.array.Date_formate);
      Intrinsics.checkNotNullExpressionValue(dateFormatEntries, "resources.getStringArray(R.array.Date_formate)");
      List<String> dateFormats = ListUtils.toStringList(dateFormatEntries);
      int[] logoColor = this.getResources().getIntArray(R.array.logo_color);
      Intrinsics.checkNotNullExpressionValue(logoColor, "resources.getIntArray(R.array.logo_color)");
      List<Integer> color = ListUtils.toIntList(logoColor);
      String[] fontStyleEntries = this.getResources().getStringArray(R.array.font_entries);
      Intrinsics.checkNotNullExpressionValue(fontStyleEntries, "resources.getStringArray(R.array.font_entries)");
      List<String> fontStyles = ListUtils.toStringList(fontStyleEntries);
      FragmentActivity activity = this.getActivity();
      // Throws NullPointerException if the fragment is no longer attached to an activity.
      Intrinsics.checkNotNull(activity);
      DateTimeAdapter adapter = new DateTimeAdapter(activity, dateFormats, items.element, color, fontStyles, new DateTimeItemListener(items, this));
      RecyclerView recyclerView = this.recyclerView;
      // Null only when the inflated layout has no R.id.r1 view, since findViewById returns null
      // then.
      if (recyclerView != null) {
         recyclerView.setAdapter(adapter);
      }   
   }
   
   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      this.recyclerView = view.findViewById(R.id.r1);
      this.dateTimeSwitch = view.findViewById(R.id.switchDatteTime);

      RecyclerView recyclerView = this.recyclerView;
      if (recyclerView != null) {
         recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
      }

      // Created before the switch is read below, because both the restore and the change listener
      // go through it.
      prefsHelper = new PrefsHelper(this.getActivity());

      View rootView = this.getView();
      // Stays null when prefsHelper is null, and then the switch keeps its layout default.
      Boolean checked = null;
      ((FloatingActionButton)(rootView == null ? null : rootView.findViewById(ViewIds.float_btn_dateTime))).setOnClickListener(clicked -> openPreview(this, clicked));
      PrefsHelper prefsHelper = this.prefsHelper;
      if (prefsHelper != null) {
         // A missing "dateTimeswitch" entry reads as true, so the switch starts on until the user
         // turns it off.
         checked = prefsHelper.getBoolean(this.getActivity(), "dateTimeswitch", Boolean.TRUE);
      }
      if(checked!=null){
         if(this.dateTimeSwitch!=null){
            this.dateTimeSwitch.setChecked(checked);
         }
      }


      // The change listener is attached only after the stored state is restored, so restoring with
      // setChecked does not fire a write back to preferences.
      CompoundButton switchButton = this.dateTimeSwitch;
      if (switchButton != null) {
         switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               PrefsHelper prefsHelper = DateTimeFragment.this.prefsHelper;
               if (prefsHelper != null) {
                  // Stores each toggle under the same "dateTimeswitch" key read above, so the
                  // state survives the fragment being recreated.
                  prefsHelper.putBoolean(DateTimeFragment.this.getActivity(), "dateTimeswitch", isChecked);
               }
            }
         });
      }
   }
   
   /**
    * Starts PreviewActivity from the fragment's activity; the clicked view is not used.
    */
   public static final void openPreview(DateTimeFragment fragment, View view) {
         Intrinsics.checkNotNullParameter(fragment, "this$0");
         fragment.startActivity(new Intent(fragment.getActivity(), PreviewActivity.class));
   }
}
