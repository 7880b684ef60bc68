/*
 * Shows a list of image URLs full screen in a ZoomViewPager of zoomable pages with a line
 * indicator, opening at a chosen index. Callers build the launch Intent with newIntent, which
 * stores the list as a Serializable extra and the index as an int extra. onCreate reads both back
 * under the same keys. The close icon leads to the normal back behaviour.
 */
package com.branotra.koton.ui.productlist.zoom;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.branotra.koton.R;
import com.branotra.koton.core.BaseActivity;
import com.branotra.koton.utils.SwipeBackLayout;
import com.viewpagerindicator.LinePageIndicator;

import java.io.Serializable;
import java.util.List;

public class ZoomActivity extends BaseActivity {

    private static final String INTENT_KEY_IMAGES = "INTENT_KEY_IMAGES";
    private static final String INTENT_KEY_POSITION = "INTENT_KEY_POSITION";

    private List<String> images;
    private int position;
    private SwipeBackLayout swipeBackLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zoom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A zero-duration ChangeBounds makes the shared element jump to its final bounds. This
        // transition API exists only from Lollipop onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setSharedElementEnterTransition(new ChangeBounds().setDuration(0));
        }

        // requestWindowFeature must run before any content view is set, so it and the fullscreen
        // flags come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // The cast is unchecked and relies on the extra having been stored by newIntent as a List
        // of String.
        images = (List<String>) getIntent().getExtras().getSerializable(INTENT_KEY_IMAGES);
        // Falls back to the first image when no position was passed.
        position = getIntent().getIntExtra(INTENT_KEY_POSITION, 0);

        ZoomViewPager viewPager = findViewById(R.id.photoPager);
        LinePageIndicator indicator = findViewById(R.id.indicator);

        ImagePagerAdapter adapter = new ImagePagerAdapter(images, true);

        // Setting the offscreen limit to the image count keeps every created page alive, so no
        // page is destroyed while the user swipes through the gallery.
        viewPager.setOffscreenPageLimit(images.size());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // Runs after the adapter and indicator are attached, because the pager needs its adapter
        // before it can move to a page.
        viewPager.setCurrentItem(position);

        swipeBackLayout = findViewById(R.id.zoomContainer);
        swipeBackLayout.setDirectionMode(8);
        swipeBackLayout.setMaskAlpha(0);
        swipeBackLayout.setSwipeBackFactor(0);
    }

    public static Intent newIntent(Context context, List<String> imageList, int position) {
        final Intent intent = new Intent(context, ZoomActivity.class);
        // The cast to Serializable throws ClassCastException unless the caller's list type
        // implements it, as ArrayList does.
        intent.putExtra(INTENT_KEY_IMAGES, (Serializable) imageList);
        intent.putExtra(INTENT_KEY_POSITION, position);
        return intent;
    }

    @OnClick(R.id.iv_close_zoom)
    public void onClose() {
        onBackPressed();
    }

}
