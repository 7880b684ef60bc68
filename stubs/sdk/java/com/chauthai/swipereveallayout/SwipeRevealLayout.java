/*
 * track() starts a drag once a horizontal move passes the touch slop and outruns the vertical one.
 * onTouchEvent then moves the main view with the finger and, on release, settles open when more
 * than half the hidden width shows.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/*
 * Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), which no registry serves;
 * written from the app's calls. A row of two children: the first is the hidden view, laid at the
 * right edge; the second, the main view, lies over it. Swiping the main view left (or open())
 * slides it aside by the hidden view's width and reveals that view; swiping right (or close())
 * slides it back. The hidden view is invisible while the row is closed.
 */
public class SwipeRevealLayout extends FrameLayout {

    interface OnStateChangeListener {

        void onOpened(SwipeRevealLayout layout);

        void onClosed(SwipeRevealLayout layout);
    }

    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;
    private boolean opened;
    private OnStateChangeListener stateListener;

    /**
     * The stub reads none of the layout attributes, so the hidden view always sits at the right
     * edge; the library takes its drag edge and mode from them.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setStateListener(OnStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    public void open(boolean animation) {
        moveTo(true, animation);
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setVisibility(INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View hidden = getChildAt(0);
        int end = right - left - getPaddingRight();
        hidden.layout(end - hidden.getMeasuredWidth(), hidden.getTop(), end, hidden.getBottom());
        if (!dragging) {
            getChildAt(1).setTranslationX(opened ? -hidden.getMeasuredWidth() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        if (dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float x = startTranslation + ev.getX() - downX;
            getChildAt(1).setTranslationX(Math.max(-getChildAt(0).getWidth(), Math.min(0, x)));
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (dragging) {
                dragging = false;
                moveTo(-getChildAt(1).getTranslationX() > getChildAt(0).getWidth() / 2f, true);
            }
        }
        return true;
    }

    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            startTranslation = getChildAt(1).getTranslationX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                dragging = true;
                getChildAt(1).animate().cancel();
                getChildAt(0).setVisibility(VISIBLE);
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void moveTo(final boolean open, boolean animation) {
        final View hidden = getChildAt(0);
        View main = getChildAt(1);
        float x = open ? -hidden.getWidth() : 0;
        main.animate().cancel();
        if (open) {
            hidden.setVisibility(VISIBLE);
        }
        Runnable settle = new Runnable() {
            @Override
            public void run() {
                if (!open) {
                    hidden.setVisibility(INVISIBLE);
                }
            }
        };
        if (animation) {
            main.animate().translationX(x).withEndAction(settle).start();
        } else {
            main.setTranslationX(x);
            settle.run();
        }
        if (opened != open) {
            opened = open;
            if (stateListener != null) {
                if (open) {
                    stateListener.onOpened(this);
                } else {
                    stateListener.onClosed(this);
                }
            }
        }
    }
}
