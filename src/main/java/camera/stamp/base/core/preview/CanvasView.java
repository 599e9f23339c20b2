package camera.stamp.base.core.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.util.PrefsHelper;

/**
 * Transparent overlay above the camera preview, redrawn by a self-posting tick while the app runs.
 * It draws the grid chosen in the grid dialog ("preference___grid": none, 3x3, phi 3x3, 4x2 or
 * crosshair).
 */
public class CanvasView extends View {
    /**
     * A main-looper handler, so the tick's invalidate always runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            // Removing before re-posting keeps at most one tick queued, even if run is called
            // while one is pending. The overlay then redraws about ten times a second.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 100);
        }
    };
    public final Paint gridPaint = new Paint();
    public String grid;

    public CanvasView(Context context) {
        super(context);
        // Makes sure onDraw is called for this view, which has no content of its own besides the
        // grid.
        setWillNotDraw(false);
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStrokeWidth(1);
        readGrid();
    }

    private void readGrid() {
        // A missing or unknown value falls to the default branch in onDraw, which draws nothing.
        grid = new PrefsHelper(getContext()).getString(getContext(), "preference___grid", "preference_grid_none");
    }

    /** Redraws the overlay (after the grid choice changed). */
    public void refresh() {
        readGrid();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        switch (grid) {
            case "preference_grid_3x3":
                // Thirds of each side, e.g. w = 900 gives lines at 300 and 600.
                drawLines(canvas, new float[]{w / 3, 2 * w / 3}, new float[]{h / 3, 2 * h / 3});
                break;
            case "preference_grid_phi_3x3":
                // Splits each side 1 : 0.618 : 1, e.g. w = 1000 gives lines at about 382 and 618.
                drawLines(canvas, new float[]{w / 2.618f, 1.618f * w / 2.618f}, new float[]{h / 2.618f, 1.618f * h / 2.618f});
                break;
            case "preference_grid_4x2":
                // Four columns and two rows.
                drawLines(canvas, new float[]{w / 4, w / 2, 3 * w / 4}, new float[]{h / 2});
                break;
            case "preference_grid_crosshair":
                drawLines(canvas, new float[]{w / 2}, new float[]{h / 2});
                break;
            default:
                break;
        }
    }

    /** Full-length vertical lines at xs and horizontal lines at ys. */
    private void drawLines(Canvas canvas, float[] xs, float[] ys) {
        for (float x : xs) {
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        }
        for (float y : ys) {
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
    }
}
