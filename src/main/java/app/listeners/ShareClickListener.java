/*
 * Opens the system share chooser from a dialog button, with the app name as the subject and the
 * share description as the text. It then sets the activity's shareCheck preference to true.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;
import com.mivolio.shotonphotostampingwatermarkcameraapp.R;

import kotlin.jvm.internal.Intrinsics;

public class ShareClickListener implements
    DialogInterface.OnClickListener {
    public final CameraActivity activity;

    public ShareClickListener(CameraActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Activity act = activity;
        Intrinsics.checkNotNullParameter(act, "activity");
        // ACTION_SEND with the text/plain type lets any app that accepts plain text appear in the
        // chooser, which is titled Choose one.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        String secondMsg = act.getResources().getString(R.string.share_describe);
        Intrinsics.checkNotNullExpressionValue(secondMsg, "activity.resources.getString(R.string.share_describe)");
        String name = act.getResources().getString(R.string.app_name);
        i.putExtra(Intent.EXTRA_SUBJECT, name);
        i.putExtra(Intent.EXTRA_TEXT, secondMsg);
        act.startActivity(Intent.createChooser(i, "Choose one"));
        activity.prefs.putBoolean(activity, "shareCheck", Boolean.TRUE);
    }
}
