/*
 * Turns a long press on a RippleView into a ripple animation driven by the press event, and marks
 * the view as long-pressed. Single taps are claimed but trigger nothing.
 */
package app.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mivolio.shotonphotostampingwatermarkcameraapp.Activity.RippleView;

public class RippleGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final RippleView view;

    public RippleGestureListener(RippleView rippleView) {
        super();
        view = rippleView;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Returning true reports the tap as consumed, and no ripple is drawn for it.
        return true;
    }


    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        view.animateRipple(e);
        view.setLongPressed(Boolean.TRUE);
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
