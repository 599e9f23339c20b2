/*
 * Takes a picture in response to an audio trigger: when run, it logs the event and calls the
 * camera activity's takePicture with false.
 */
package app.listeners;

import android.util.Log;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

public class AudioTriggerRunnable implements Runnable {
    public final CameraActivity activity;

    public AudioTriggerRunnable(CameraActivity act) {
        activity = act;
    }

    @Override // java.lang.Runnable
    public void run() {
        Log.d("CameraActivity", "taking picture due to audio trigger");
        activity.takePicture(false);
    }
}
