/*
 * Handles a click on one RatioAdapter cell by passing its fixed position and the clicked view to
 * the adapter's current PositionClickListener. If no listener is set, the click is skipped.
 */
package app.adapters;

import android.view.View;

public class RatioClickListener implements View.OnClickListener {

    public final RatioAdapter adapter;
    public final int position;

    public RatioClickListener(RatioAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onPositionClick(position, v);
        }
    }
}
