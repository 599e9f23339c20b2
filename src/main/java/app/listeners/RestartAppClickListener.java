/*
 * Dialog button handler that restarts the camera screen by finishing it and launching it again
 * with its own intent.
 */
package app.listeners;

import android.content.DialogInterface;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

public class RestartAppClickListener implements DialogInterface.OnClickListener {
    public final CameraActivity activity;

    public RestartAppClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        this.activity.finish();
        // Passing 0, 0 turns off the transition animations for both the close and the relaunch, so
        // the restart shows no animation.
        this.activity.overridePendingTransition(0, 0);
        this.activity.startActivity(this.activity.getIntent());
        this.activity.overridePendingTransition(0, 0);
    }
}
