package app.photo.stamp.utils.selection;

import android.view.View;

/**
 * Click callback that takes the position first and then the view, the reverse of the item click
 * listeners.
 */
public interface PositionClickListener {
    void onPositionClick(int position, View view);
}
