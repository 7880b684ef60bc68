/*
 * Intercepts a one-finger move that travels past the touch slop and further along the swipe
 * direction than across it. From then on, onTouchEvent moves the first child and paints this
 * layout's own background as the mask. downX and downY are the origin of every distance in both
 * methods. Direction, alpha and factor are read on each event, so a change takes effect on the
 * next one.
 */
package com.branotra.koton.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lets the user close the hosting activity by dragging its content away in one direction
 * (1 from the left, 2 from the right, 4 from the top, 8 from the bottom). The content follows the
 * finger; on release past the swipe-back factor (a fraction of the width or height) the activity
 * finishes, otherwise the content slides back. The mask behind the content darkens with the given
 * alpha as the content leaves.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Only 4 and 8 make the drag vertical, and only 2 and 8 reverse its sign; any other value
     * behaves like 1.
     */
    private int directionMode = 1;
    /**
     * Mask alpha at rest, from 0 to 255. It falls linearly toward 0 as the drag approaches the
     * full width or height.
     */
    private int maskAlpha = 125;
    /**
     * With 0.5 on a view 1080 px wide, releasing beyond 540 px finishes the activity.
     */
    private float swipeBackFactor = 0.5f;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Once true, the layout takes over the gesture. It is cleared on the next down, up or cancel.
     */
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDirectionMode(int directionMode) {
        this.directionMode = directionMode;
    }

    public void setMaskAlpha(int maskAlpha) {
        this.maskAlpha = maskAlpha;
    }

    public void setSwipeBackFactor(float swipeBackFactor) {
        this.swipeBackFactor = swipeBackFactor;
    }

    private boolean isVertical() {
        return directionMode == 4 || directionMode == 8;
    }

    /**
     * The drag distance along the swipe direction; positive when the content moves away.
     */
    private float distance(MotionEvent event) {
        // In mode 2, a finger going from x 900 to x 600 gives d = -300, returned as 300 because
        // moving left takes the content away.
        float d = isVertical() ? event.getY() - downY : event.getX() - downX;
        return (directionMode == 2 || directionMode == 8) ? -d : d;
    }

    private float crossDistance(MotionEvent event) {
        return isVertical() ? event.getX() - downX : event.getY() - downY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            float d = distance(event);
            dragging = d > touchSlop && d > Math.abs(crossDistance(event));
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getChildAt(0);
        if (content == null) {
            return false;
        }
        // Clamped at 0, so dragging back past the start never pulls the content the opposite way.
        float d = Math.max(0, distance(event));
        int size = isVertical() ? getHeight() : getWidth();
        switch (event.getActionMasked()) {
            // A down reaching this method was not consumed by a child. It is recorded as the
            // origin and claimed so the rest of the gesture arrives here.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Restores the sign so content dragged from the right or bottom moves left or up.
                float offset = (directionMode == 2 || directionMode == 8) ? -d : d;
                if (isVertical()) {
                    content.setTranslationY(offset);
                } else {
                    content.setTranslationX(offset);
                }
                // Skipped while size is 0, before layout, so the division below never uses a zero
                // size.
                if (size > 0) {
                    // With alpha 125, width 1000 and a drag of 400, the mask alpha is (int)(125 ×
                    // 0.6) = 75.
                    setBackgroundColor(Color.argb((int) (maskAlpha * (1 - d / size)), 0, 0, 0));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancel always slides the content back; only a finger lifted past the factor
                // finishes the activity.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && d > swipeBackFactor * size) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                        // Turns off the window transition so that finishing adds no animation.
                        activity.overridePendingTransition(0, 0);
                    }
                } else {
                    // Animates both axes back to 0, whichever one the drag used.
                    content.animate().translationX(0).translationY(0).start();
                }
                return true;
            default:
                return true;
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        // Walks the chain of ContextWrapper base contexts to find an activity behind any wrappers,
        // and returns null if there is none.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
