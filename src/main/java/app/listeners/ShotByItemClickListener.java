/*
 * Applies a click in the shot-by tag list. It copies the clicked tag's name into the ed_spinnerby
 * field, saves that name under the SpinnerShotBBYY preference key, and closes the tag popup.
 */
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
    public void onItemClick(View view, int position) {
        Intrinsics.checkNotNullParameter(view, "view");
        ArrayList tags = activity.mlist;
        // A null mlist gives a null name, which is passed unchanged to setText and to the
        // preferences. position must be a valid index into mlist.
        ByTag shotByTag = tags == null ? null : (ByTag) tags.get(position);
        String tagName = shotByTag == null ? null : shotByTag.name;
        ((EditText) activity.findViewById(ViewIds.ed_spinnerby)).setText(tagName);
        PrefsHelper prefsHelper = activity.prefs;
        if (prefsHelper != null) {
            // The save is skipped when the activity has no preferences helper, but the text field
            // and popup are still updated.
            prefsHelper.putString(activity, "SpinnerShotBBYY", tagName);
        }
        activity.dismissTagPopup();
    }
}
