package com.branotra.koton.ui.productlist;

import android.view.MotionEvent;
import android.os.SystemClock;

import com.branotra.koton.R;
import com.branotra.koton.ui.productlist.zoom.ZoomActivity;
import com.branotra.koton.ui.productlist.zoom.ZoomViewPager;
import com.branotra.koton.ui.productlist.zoom.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZoomSmokeTest {
    @Test
    public void opens() {
        ZoomActivity a = Robolectric.buildActivity(ZoomActivity.class, ZoomActivity.newIntent(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList("http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png")), 1)).setup().get();
        ZoomViewPager pager = a.findViewById(R.id.photoPager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getChildAt(0) instanceof PhotoView);
        a.findViewById(R.id.iv_close_zoom).performClick();
        assertTrue(a.isFinishing());
    }
}
