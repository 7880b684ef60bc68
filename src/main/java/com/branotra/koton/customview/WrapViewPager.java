/*
 * ViewPager whose height follows the page currently shown. After a normal measure pass, it gets
 * the current item from the adapter and measures that page's view at the pager's width with no
 * height limit. It then measures itself again with exactly that height. When the parent gives an
 * AT_MOST height, the width is first fixed to the width measured in the first pass.
 */
package com.branotra.koton.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

public class WrapViewPager extends ViewPager {
    public WrapViewPager(@NonNull Context context) {
        super(context);
    }

    public WrapViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass provides the measured width that is read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        boolean isMode = mode == MeasureSpec.AT_MOST;
        // With no child present, the size from the first pass is kept.
        if(getChildAt(0)==null){
            return;
        }
        int width = getMeasuredWidth();
        // Only for an AT_MOST height is the width forced to EXACTLY the first-pass width.
        // Otherwise the incoming width spec is passed through unchanged.
        if (isMode) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }

        // Re-measure with the height of the current page's view
        Object mTempView = getAdapter().instantiateItem(this, getCurrentItem());
        // A Fragment page is measured through its root view. Any other item returned by the
        // adapter must itself be a View for the cast below to work.
        if (mTempView instanceof Fragment) {
            View mViewForCallback = ((Fragment) mTempView).getView();
            super.onMeasure(widthMeasureSpec, getMeasureExactly(mViewForCallback, widthMeasureSpec));
        }else {
            super.onMeasure(widthMeasureSpec, getMeasureExactly((View) mTempView, widthMeasureSpec));
        }
    }

    /**
     * Measures the page with the given width and an UNSPECIFIED height, so the page reports its
     * natural height. It then wraps that height as EXACTLY; for example, a page measuring 480 px
     * yields an EXACTLY 480 spec.
     */
    int getMeasureExactly(View mViewForCallback, int widthMeasureSpec) {
        mViewForCallback.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return MeasureSpec.makeMeasureSpec(mViewForCallback.getMeasuredHeight(), MeasureSpec.EXACTLY);
    }

}
