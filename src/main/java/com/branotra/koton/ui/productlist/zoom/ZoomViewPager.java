package com.branotra.koton.ui.productlist.zoom;

import android.content.Context;
import android.util.AttributeSet;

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
}
