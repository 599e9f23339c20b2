/*
 * Forwards every click on its view to the camera activity's onSecondButtonClick, without looking
 * at which view was clicked.
 */
package app.listeners;

import android.view.View;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

public class SecondButtonClickListener implements View.OnClickListener {
    public final CameraActivity activity;

    public SecondButtonClickListener(CameraActivity act) {
        activity = act;
    }

    public void onClick(View v) {
        activity.onSecondButtonClick();
    }
}
