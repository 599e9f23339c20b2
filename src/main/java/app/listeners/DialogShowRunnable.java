/*
 * Shows the given alert dialog when run. A camera activity reference is kept as well, but run()
 * uses only the dialog.
 */
package app.listeners;

import android.app.AlertDialog;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

public class DialogShowRunnable implements Runnable {
    public final AlertDialog dialog;
    public final CameraActivity activity;

    public DialogShowRunnable(CameraActivity act, AlertDialog dialog) {
        activity = act;
        this.dialog = dialog;
    }

    @Override // java.lang.Runnable
    public void run() {
        dialog.show();
    }
}
