package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.ads.ViewIds;
import app.interfaces.ItemClickListener;
import app.models.ShotOnTag;
import app.utils.PrefsHelper;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.ShotOnActivity;

import java.util.ArrayList;

public final class ShotOnSpinnerListener implements ItemClickListener {
    public final ShotOnActivity activity;

    @Override
    public void onItemClick(final View view, int position) {
        final int pos = position;
        ArrayList<ShotOnTag> tagList = this.activity.tagList;
        String tagValue = null;
        ShotOnTag shotOnTag = tagList == null ? null : tagList.get(pos);
        if (shotOnTag != null) {
            tagValue = shotOnTag.text;
        }
        ((EditText) activity.findViewById(ViewIds.ed_spinner)).setText(tagValue);
        PrefsHelper prefsHelper = this.activity.prefs;
        if (prefsHelper != null) {
            prefsHelper.setString(activity, "SpinnerShotOn", tagValue);
        }
        this.activity.dismissTagPopup();
    }

    public ShotOnSpinnerListener(ShotOnActivity activity) {
        this.activity = activity;
    }
}
