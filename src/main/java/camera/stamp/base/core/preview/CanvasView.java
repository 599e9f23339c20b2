package camera.stamp.base.core.preview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Transparent overlay above the camera preview, redrawn by a self-posting tick while the app runs.
 */
public class CanvasView extends View {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            handler.removeCallbacks(this);
            handler.postDelayed(this, 100);
        }
    };

    public CanvasView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /** Redraws the overlay (after the grid choice changed). */
    public void refresh() {
        invalidate();
    }
}
