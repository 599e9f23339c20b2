/*
 * Applies a tag picked from the popup list. It writes the tag's name into the ed_spinner text
 * field, saves it under "SpinnerShotOn" when prefs is present, and closes the popup.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.ads.ViewIds;
import app.listeners.ItemClickListener;
import app.ads.model.ShotOnTag;
import app.util.PrefsHelper;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.ShotOnActivity;

import java.util.ArrayList;

public final class ShotOnSpinnerListener implements ItemClickListener {
    public final ShotOnActivity activity;

    @Override
    public void onItemClick(final View view, int position) {
        ArrayList<ShotOnTag> tagList = this.activity.tagList;
        String tagValue = null;
        // A null list or a null entry leaves tagValue null, so the field is given null text and
        // null is saved as the preference.
        ShotOnTag shotOnTag = tagList == null ? null : tagList.get(position);
        if (shotOnTag != null) {
            tagValue = shotOnTag.tagName;
        }
        ((EditText) activity.findViewById(ViewIds.ed_spinner)).setText(tagValue);
        PrefsHelper prefsHelper = this.activity.prefs;
        // Without a PrefsHelper the choice is shown in the field but not saved; the popup still
        // closes.
        if (prefsHelper != null) {
            prefsHelper.putString(activity, "SpinnerShotOn", tagValue);
        }
        this.activity.dismissTagPopup();
    }

    public ShotOnSpinnerListener(ShotOnActivity activity) {
        this.activity = activity;
    }
}
