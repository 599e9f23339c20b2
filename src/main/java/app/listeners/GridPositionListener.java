package app.listeners;

import android.util.Log;
import android.view.View;

import app.helpers.ViewUtils;
import app.utils.callbacks.PositionClickListener;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

public class GridPositionListener implements PositionClickListener {

    public final CameraActivity activity;

    public GridPositionListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionClick(int position, View view) {
        if (position >= 0 && position < this.activity.gridOptions.length) {
            activity.prefs.setInt(activity, "GRID_POS", position);
            activity.prefs.setString(activity, "preference___grid", ViewUtils.newBuilder("").append(this.activity.gridOptions[position]).toString());
            this.activity.gridAdapter.selectedPosition = position;
            this.activity.gridAdapter.a.b();
            this.activity.gridDialog.dismiss();
            this.activity.cameraPreview.gridOverlay.refresh();
            Log.e("gridsetset", "gridset" + activity.currentGrid);
        }
    }
}
