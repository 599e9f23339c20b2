/*
 * Each touch goes first to a GestureDetector built around RippleGestureListener; when the detector
 * reports an ACTION_UP as handled, animateRipple grows a translucent circle from the touch point
 * and dispatchDraw paints it over the children. The longPressed flag, set from outside through
 * setLongPressed, decides whether the circle is cleared at the end of the animation or kept, and
 * the next up or cancel event clears a kept circle.
 */
package com.mivolio.shotonphotostampingwatermarkcameraapp.Activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.listeners.RippleGestureListener;

/**
 * A RelativeLayout that draws a growing circle where it is touched; after a long press the circle
 * stays until the finger is lifted.
 */
public class RippleView extends RelativeLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureDetector gestureDetector;
    private float rippleX;
    private float rippleY;
    private float radius;
    /**
     * When true, the circle keeps its full radius after the animation ends, until the next up or
     * cancel event resets it.
     */
    private Boolean longPressed = Boolean.FALSE;

    public RippleView(Context context) {
        super(context);
        init(context);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint.setColor(0x33000000);
        // A ViewGroup is flagged by default as not drawing itself; clearing that flag lets this
        // layout do its own drawing as well as its children's.
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new RippleGestureListener(this));
    }

    public void setLongPressed(Boolean longPressed) {
        this.longPressed = longPressed;
    }

    public void animateRipple(MotionEvent event) {
        rippleX = event.getX();
        rippleY = event.getY();
        // The radius runs from 0 to the larger side, so on a 1080 by 1920 layout it grows to 1920
        // px over the 300 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, Math.max(getWidth(), getHeight()));
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            radius = (Float) animation.getAnimatedValue();
            // On the last frame the circle is removed by setting the radius to 0, unless a long
            // press is holding it.
            if (animation.getAnimatedFraction() == 1f && !longPressed) {
                radius = 0f;
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The ripple starts only when the detector itself handled this event and the event is a
        // lift.
        if (gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            animateRipple(event);
        }
        // Whether or not a ripple started, lifting or cancelling always releases a circle held by
        // a long press.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (longPressed) {
                longPressed = Boolean.FALSE;
                radius = 0f;
                invalidate();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A radius of 0 means no ripple, so nothing is drawn.
        if (radius > 0f) {
            canvas.drawCircle(rippleX, rippleY, radius, paint);
        }
    }
}
