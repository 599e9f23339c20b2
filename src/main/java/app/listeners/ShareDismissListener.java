/*
 * Dismisses the dialog and sets the shareCheck preference to true. Because ShareClickListener sets
 * the same flag, declining and sharing store an identical value.
 */
package app.listeners;

import android.content.DialogInterface;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

public class ShareDismissListener implements
    DialogInterface.OnClickListener {

    public final CameraActivity activity;

    public ShareDismissListener(CameraActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.prefs.putBoolean(activity, "shareCheck", Boolean.TRUE);
    }
}
