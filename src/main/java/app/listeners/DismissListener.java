/*
 * Dismisses the dialog whose button was clicked. The stored camera activity reference is not used
 * by onClick.
 */
package app.listeners;

import android.content.DialogInterface;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

public class DismissListener implements
    DialogInterface.OnClickListener {
    public final CameraActivity activity;

    public DismissListener(CameraActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
