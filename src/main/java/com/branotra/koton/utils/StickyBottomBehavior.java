package com.branotra.koton.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.branotra.koton.R;

/**
 * This Behavior is implemented to make BottomNavigationView be sticky to bottom of the activity.
 */
public class StickyBottomBehavior extends CoordinatorLayout.Behavior {

    /**
     * {@link #ANIMATION_DURATION} duration of the hiding and showing animations
     */
    private int ANIMATION_DURATION = 150;
    /**
     * {@link #viewPager} ViewPager that will be affected by hiding animation of the BottomNavigationView
     */
    private ViewPager viewPager;
    /**
     * {@link #mViewPagerHeight} Keeps initial size of the ViewPager.
     */
    private int mViewPagerHeight;

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Only vertical nested scrolls are followed. Horizontal paging never moves the bar.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // The pager is looked up on first use. R.id.viewPager must be inside this
        // CoordinatorLayout. While the measured height is still 0, the lookup runs again on each
        // scroll.
        if (mViewPagerHeight == 0) {
            viewPager = coordinatorLayout.findViewById(R.id.viewPager);
            mViewPagerHeight = viewPager.getMeasuredHeight();
        }
        // A negative dy (scrolling up) shows the bar and a positive dy hides it. A zero dy changes
        // nothing.
        if (dy < 0) {
            showBottomNavigationView(child, viewPager);
        } else if (dy > 0) {
            hideBottomNavigationView(child, viewPager);
        }
    }

    /**
     * This method hides the BottomNavigationView from screen.
     *
     * @param view     BottomNavigationView view that is taken through onNestedPreScroll method.
     * @param viewPage ViewPager view, which's size will be set within the hiding animation.
     */
    private void hideBottomNavigationView(View view, final ViewPager viewPage) {
        // Moving down by the view's own height puts it fully off the bottom.
        view.animate().translationY(view.getHeight()).setDuration(ANIMATION_DURATION);
        // The pager only grows while it is still at its first height, so repeated scroll events do
        // not restart the animation. Example: pager 1000 and bar 56 animate from 1000 to 1056.
        if (mViewPagerHeight >= viewPager.getMeasuredHeight()) {
            startViewPagerAnimation(viewPage, mViewPagerHeight, mViewPagerHeight + view.getHeight());
        }
    }

    /**
     * This method shows the BottomNavigationView.
     *
     * @param view     BottomNavigationView view that is taken through onNestedPreScroll method.
     * @param viewPage ViewPager view, which's size will be set within the showing animation.
     */
    private void showBottomNavigationView(View view, final ViewPager viewPage) {
        view.animate().translationY(0f).setDuration(ANIMATION_DURATION);
        // The pager only shrinks back once it is taller than its first height, for example from
        // 1056 to 1000.
        if (mViewPagerHeight < viewPager.getMeasuredHeight()) {
            startViewPagerAnimation(viewPage, mViewPagerHeight + view.getHeight(), mViewPagerHeight);
        }
    }

    /**
     * Starts ValueAnimation for Showing and hiding animations of the BottomNavigationView.
     *
     * @param viewPage  ViewPager view, which's size will be set within the animation.
     * @param startSize Start value of the ViewPager size.
     * @param endSize   End value of the ViewPager size.
     */
    private void startViewPagerAnimation(final ViewPager viewPage, int startSize, int endSize) {
        ValueAnimator anim = ValueAnimator.ofInt(startSize, endSize);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = viewPage.getLayoutParams();
                // Each frame sets a new height and triggers a new layout pass, which keeps the
                // pager edge level with the moving bar.
                layoutParams.height = val;
                viewPage.setLayoutParams(layoutParams);
            }
        });
        anim.setDuration(ANIMATION_DURATION);
        anim.start();
    }
}
