package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.PrefsHelper;
import app.listeners.ItemClickListener;
import app.ads.model.ByTag;
import app.ads.ViewIds;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.ShotByActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ShotByItemClickListener implements ItemClickListener {
    public final ShotByActivity activity;

    public ShotByItemClickListener(ShotByActivity shotByActivity) {
        activity = shotByActivity;
    }

    @Override
    public void onItemClick(View view, int i) {
        Intrinsics.checkNotNullParameter(view, "view");
        ArrayList arrayList = activity.mlist;
        ByTag shotByTag = arrayList == null ? null : (ByTag) arrayList.get(i);
        String str = shotByTag == null ? null : shotByTag.name;
        ((EditText) activity.findViewById(ViewIds.ed_spinnerby)).setText(str);
        ShotByActivity shotByActivity = activity;
        PrefsHelper prefsHelper = shotByActivity.prefs;
        if (prefsHelper != null) {
            prefsHelper.putString(shotByActivity, "SpinnerShotBBYY", str);
        }
        activity.dismissTagPopup();
    }
}
