/*
 * Applies a prepared set of window layout parameters to the camera activity's window when run. The
 * change happens on whichever thread runs it.
 */
package app.listeners;

import android.view.WindowManager;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

public class WindowAttributesRunnable implements Runnable {
    public final CameraActivity activity;
    public final WindowManager.LayoutParams layoutParams;

    public WindowAttributesRunnable(CameraActivity act, WindowManager.LayoutParams params) {
        activity = act;
        layoutParams = params;
    }

    @Override // java.lang.Runnable
    public void run() {
        activity.getWindow().setAttributes(layoutParams);
    }
}
