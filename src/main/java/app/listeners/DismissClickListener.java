/*
 * Dialog button handler that closes its dialog and does nothing else, whichever button was
 * pressed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public final CameraActivity activity;

    public DismissClickListener(CameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
