/*
 * Maps the zoom seek bar's position onto the camera preview's zoom level in reverse order.
 */
package app.listeners;

import android.widget.SeekBar;

import android.util.Log;
import camera.stamp.base.core.preview.AspectRatioUtils;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

public class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final CameraActivity activity;

    public ZoomSeekBarListener(CameraActivity act) {
        activity = act;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d("CameraActivity", "zoom onProgressChanged: " + progress);
        AspectRatioUtils preview = activity.preview;
        // Progress is inverted against maxZoom. With maxZoom 10, progress 0 sets zoom 10 and
        // progress 10 sets zoom 0. Every change, user-driven or programmatic, is applied.
        preview.setZoom(preview.maxZoom - progress);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
