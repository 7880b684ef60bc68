package com.branotra.koton.ui.basket;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branotra.koton.R;
import com.branotra.koton.TestBackend;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.FavouriteProductsSuccess;
import com.branotra.koton.events.RefreshCartEvent;
import com.branotra.koton.model.FavouriteProductModel;
import com.branotra.koton.model.response.AddToCartResponse;
import com.branotra.koton.model.response.InitializationResponse;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.ui.productlist.AfterAddToCartAction;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Basket tab jobs from the app's start: two products added (79.90 + 99.90, shipping 14.90). */
@RunWith(RobolectricTestRunner.class)
public class BasketTest {

    private TestBackend backend;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // a fresh bus a test: the default one keeps the last test's main looper and subscribers
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        backend = new TestBackend(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        backend.awaitEvent(InitializationResponse.class);
        for (String variant : new String[]{"1003-01_S", "1004-01_M"}) {
            backend.events.clear();
            DataManager.addToCart(variant, 1, variant.substring(8), UUID.randomUUID(), AfterAddToCartAction.JUST_ADD);
            backend.awaitEvent(AddToCartResponse.class);
        }
        activity.findViewById(R.id.rl_cart).performClick();
        settle();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void basketListsBothItemsWithTotal() {
        assertEquals(2, basket().recyclerView.getAdapter().getItemCount());
        assertEquals("194.70 TL", total());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_cart_count_badge)).getText().toString());
    }

    @Test
    public void swipeDeleteRemovesItemAndBadgeDrops() {
        swipeOpen(0).findViewById(R.id.ll_delete).performClick();
        settle();
        assertEquals(1, basket().recyclerView.getAdapter().getItemCount());
        assertEquals("114.80 TL", total());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_cart_count_badge)).getText().toString());
    }

    @Test
    public void swipeBuyLaterMovesItemToFavourites() {
        swipeOpen(0).findViewById(R.id.ll_buy_later).performClick();
        settle();
        assertEquals(1, basket().recyclerView.getAdapter().getItemCount());
        DataManager.getFavouriteProducts();
        boolean found = false;
        for (FavouriteProductModel f : backend.awaitEvent(FavouriteProductsSuccess.class).getResponse().getFavorites()) {
            found |= "1003".equals(f.getParentSku());
        }
        assertTrue(found);
    }

    @Test
    public void editScreenRaisesQuantityAndTotalFollows() {
        basket().tv_edit_btn.performClick();
        settle();
        EditBasketFragment edit = find(EditBasketFragment.class);
        edit.recyclerView.getChildAt(0).findViewById(R.id.ll_quantity).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        edit.getView().findViewById(R.id.tv_done_btn).performClick();
        TestBackend.await(() -> find(EditBasketFragment.class) == null && "259.70 TL".equals(total()));
        assertEquals("2", ((TextView) basket().recyclerView.getChildAt(0).findViewById(R.id.tv_quantity)).getText().toString());
    }

    @Test
    public void couponAppliesRemovesAndUnknownShowsMessage() {
        BasketFragment basket = basket();
        basket.et_coupon.setText("HOSGELDIN");
        basket.tv_apply_coupon.performClick();
        settle();
        assertEquals("176.72 TL", total());
        assertFalse(basket.et_coupon.isEnabled());
        basket.tv_apply_coupon.performClick();
        settle();
        assertEquals("194.70 TL", total());
        basket.et_coupon.setText("YOKBOYLE");
        basket.tv_apply_coupon.performClick();
        TestBackend.await(() -> hasText(activity.getWindow().getDecorView(), "Geçersiz kupon kodu."));
        assertEquals("194.70 TL", total());
    }

    @Test
    public void giftWrapSwitchesAndPersistsAcrossReload() {
        BasketFragment basket = basket();
        basket.cb_gift_wrap_label.performClick();
        settle();
        assertEquals(View.VISIBLE, basket.tv_add_note.getVisibility());
        EventBus.getDefault().post(new RefreshCartEvent());
        settle();
        assertTrue(basket.cb_gift_wrap_label.isChecked());
        basket.cb_gift_wrap_label.performClick();
        settle();
        assertFalse(basket.cb_gift_wrap_label.isChecked());
        assertEquals(View.GONE, basket.tv_add_note.getVisibility());
    }

    private BasketFragment basket() {
        return find(BasketFragment.class);
    }

    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) return type.cast(f);
            }
        }
        return null;
    }

    /** Waits for the basket's progress overlay to go, then lets a frame lay the lists out. */
    private void settle() {
        TestBackend.await(() -> basket() != null && basket().getView() != null && !basket().isProgressBarVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String total() {
        ViewGroup rows = basket().ll_price_items;
        return ((TextView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tv_value)).getText().toString();
    }

    /** Drags a row to the left as a finger would and returns it. */
    private View swipeOpen(int position) {
        View row = basket().recyclerView.getChildAt(position);
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() - 5, y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (float dx : new float[]{40, 120, 300}) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x - dx, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x - 300, y, 0));
        assertEquals(View.VISIBLE, ((View) row.findViewById(R.id.ll_delete).getParent()).getVisibility());
        return row;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
