package app.listeners;

import android.widget.SeekBar;

import c.a.b.a.a_2;
import app.ads.utils.preview.AspectRatioUtils;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

public class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final CameraActivity activity;

    public ZoomSeekBarListener(CameraActivity act) {
        activity = act;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        a_2.F("zoom onProgressChanged: ", progress, "CameraActivity");
        AspectRatioUtils aspectRatioUtils = activity.preview;
        aspectRatioUtils.setZoom(aspectRatioUtils.maxZoom - progress);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
