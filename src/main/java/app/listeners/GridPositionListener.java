/*
 * Applies a grid choice from the picker. It stores the chosen index and the text of its value as
 * preferences, moves the adapter's selection, closes the dialog and redraws the preview's grid
 * overlay.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import app.util.ViewUtils;
import app.photo.stamp.utils.selection.PositionClickListener;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.CameraActivity;

public class GridPositionListener implements PositionClickListener {

    public final CameraActivity activity;

    public GridPositionListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionClick(int position, View view) {
        // Negative positions and those past the end of gridValues are ignored, so the array reads
        // below cannot go out of range.
        if (position >= 0 && position < this.activity.gridValues.length) {
            activity.prefs.putInt(activity, "GRID_POS", position);
            activity.prefs.putString(activity, "preference___grid", ViewUtils.newBuilder("").append(this.activity.gridValues[position]).toString());
            this.activity.gridAdapter.selectedPosition = position;
            // Rebinds every row so each one reflects the new selectedPosition, not only the tapped
            // row.
            this.activity.gridAdapter.notifyDataSetChanged();
            this.activity.gridDialog.dismiss();
            this.activity.preview.gridOverlay.refresh();
            Log.e("gridsetset", "gridset" + activity.gridValues[position]);
        }
    }
}
