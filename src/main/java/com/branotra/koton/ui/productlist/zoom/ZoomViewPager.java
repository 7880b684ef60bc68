package com.branotra.koton.ui.productlist.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the zoom screen. A zoomed PhotoView page asks its parents not to intercept its
 * touches, so a drag inside a zoomed image pans it instead of turning the page.
 */
public class ZoomViewPager extends ViewPager {

    public ZoomViewPager(Context context) {
        super(context);
    }

    public ZoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The pointer index can be out of range when a child changes the disallow-intercept
            // flag during a multi-touch gesture; leave the event to the child.
            return false;
        }
    }
}
