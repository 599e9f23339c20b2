/*
 * Forwards every click on its view to the camera activity's onFirstButtonClick, without looking at
 * which view was clicked.
 */
package app.listeners;

import android.view.View;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

public class FirstButtonClickListener implements View.OnClickListener {
    public final CameraActivity activity;

    public FirstButtonClickListener(CameraActivity act) {
        activity = act;
    }

    public void onClick(View v) {
        activity.onFirstButtonClick();
    }
}
