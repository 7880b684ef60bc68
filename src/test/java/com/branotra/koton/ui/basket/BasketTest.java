/*
 * Exercises the basket tab in Robolectric, starting from the app's launcher activity, with the
 * cart filled through DataManager before the tab is opened. setUp leaves every test on a basket
 * that shows two rows and a 194.70 TL total. The tests then click, swipe or post events and poll
 * with until, which idles the main looper in 20 ms steps so replies and list layout can happen
 * between checks. Views are looked up through page(), which walks up from the basket list to its
 * fragment container, and total() reads the last price row.
 */
package com.branotra.koton.ui.basket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;
import com.branotra.koton.TestBackend;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.FavouriteProductsSuccess;
import com.branotra.koton.events.RefreshCartEvent;
import com.branotra.koton.model.FavouriteProductModel;
import com.branotra.koton.model.response.AddToCartResponse;
import com.branotra.koton.model.response.InitializationResponse;
import com.branotra.koton.model.response.ShoppingCartResponse;
import com.branotra.koton.ui.productlist.AfterAddToCartAction;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;
import static org.robolectric.Shadows.shadowOf;

/**
 * Basket tab flows from the launcher: two products in the cart (79.90 + 99.90 TL, shipping 14.90 TL),
 * then the basket tab. Views are found by id within the basket tab's page.
 */
@RunWith(RobolectricTestRunner.class)
public class BasketTest {

    private TestBackend backend;
    private ActivityController<? extends Activity> controller;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        backend = new TestBackend(context);
        // The launcher activity is resolved from the manifest at run time.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            // setup() drives create, start and resume. The controller is kept so the recreate test
            // can rebuild the same activity.
            controller = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
            main = controller.get();
        } catch (ClassNotFoundException e) {
            // If the launcher class cannot be loaded, assumeNoException marks the test as skipped
            // instead of failed.
            assumeNoException(e);
        }
        // Waits for the app's own start-up initialization before the cart is touched.
        backend.awaitEvent(InitializationResponse.class);
        for (String variant : new String[]{"1003-01_S", "1004-01_M"}) {
            // Cleared for each variant, so each awaitEvent below waits for the reply to that add.
            backend.events.clear();
            // substring(8) takes the part after the underscore as the size: "S" for "1003-01_S"
            // and "M" for "1004-01_M".
            DataManager.addToCart(variant, 1, variant.substring(8), UUID.randomUUID(), AfterAddToCartAction.JUST_ADD);
            backend.awaitEvent(AddToCartResponse.class);
        }
        main.findViewById(R.id.rl_cart).performClick();
        // 194.70 is 79.90 + 99.90 + 14.90 shipping. Waiting for both the row count and the total
        // means the list and the price rows have caught up.
        until(() -> rows() == 2 && "194.70 TL".equals(total()));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void basketListsBothItemsWithTotalAndBadge() {
        // The badge reads 2 after the two one-unit adds in setUp.
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_cart_count_badge)).getText().toString());
    }

    @Test
    public void swipeDeleteRemovesItemAndBadgeDrops() {
        // swipeOpen exposes the row's action buttons, and the delete button is clicked on the
        // opened first row.
        swipeOpen(0).findViewById(R.id.ll_delete).performClick();
        // 114.80 is 99.90 + 14.90 shipping, so the row removed was the 79.90 one.
        until(() -> rows() == 1 && "114.80 TL".equals(total()));
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_cart_count_badge)).getText().toString());
    }

    @Test
    public void swipeBuyLaterMovesItemToFavourites() {
        swipeOpen(0).findViewById(R.id.ll_buy_later).performClick();
        until(() -> rows() == 1);
        // Favourites are fetched again, and the reply is searched for parent SKU 1003, the prefix
        // of the first variant added in setUp.
        DataManager.getFavouriteProducts();
        boolean found = false;
        for (FavouriteProductModel f : backend.awaitEvent(FavouriteProductsSuccess.class).getResponse().getFavorites()) {
            found |= "1003".equals(f.getParentSku());
        }
        assertTrue(found);
    }

    @Test
    public void editScreenRaisesQuantityAndTotalFollows() {
        // Edit mode shows a done button and its own list, recycler_view, separate from
        // basket_recycler_view.
        page().findViewById(R.id.tv_edit_btn).performClick();
        until(() -> page().findViewById(R.id.tv_done_btn) != null);
        RecyclerView list = page().findViewById(R.id.recycler_view);
        list.getChildAt(0).findViewById(R.id.ll_quantity).performClick();
        // The quantity row opens an AlertDialog, and clickOnItem(1) picks its second entry.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        page().findViewById(R.id.tv_done_btn).performClick();
        // 259.70 equals 2 × 79.90 + 99.90 with no 14.90 shipping added. The done button must also
        // be gone, which marks the end of edit mode.
        until(() -> page().findViewById(R.id.tv_done_btn) == null && "259.70 TL".equals(total()));
        assertEquals("2", ((TextView) basketList().getChildAt(0).findViewById(R.id.tv_quantity)).getText().toString());
    }

    @Test
    public void couponAppliesRemovesAndUnknownShowsMessage() {
        assertTrue(page().findViewById(R.id.rl_coupon).isShown());
        EditText coupon = page().findViewById(R.id.et_coupon);
        coupon.setText("HOSGELDIN");
        page().findViewById(R.id.tv_apply_coupon).performClick();
        // 176.72 matches a 10% cut on the 179.80 of items, giving 161.82, plus the unchanged 14.90
        // shipping. The coupon field is disabled while the coupon is applied.
        until(() -> "176.72 TL".equals(total()));
        assertFalse(coupon.isEnabled());
        // A second click on the same button takes the coupon off: the total returns to 194.70 and
        // the field can be edited again.
        page().findViewById(R.id.tv_apply_coupon).performClick();
        until(() -> "194.70 TL".equals(total()) && coupon.isEnabled());
        coupon.setText("YOKBOYLE");
        page().findViewById(R.id.tv_apply_coupon).performClick();
        // The reply to an unknown code is looked for anywhere in the window's view tree, since it
        // is not tied to one view id. The total must stay at 194.70.
        until(() -> hasText(main.getWindow().getDecorView(), "Geçersiz kupon kodu."));
        assertEquals("194.70 TL", total());
    }

    @Test
    public void giftWrapSwitchesAndPersistsAcrossReload() {
        CheckBox giftWrap = page().findViewById(R.id.cb_gift_wrap);
        View note = page().findViewById(R.id.tv_add_note);
        giftWrap.performClick();
        until(() -> note.getVisibility() == View.VISIBLE);
        // Events are cleared so the ShoppingCartResponse awaited next is the reload that
        // RefreshCartEvent triggers. The box must still be checked after that reload.
        backend.events.clear();
        EventBus.getDefault().post(new RefreshCartEvent());
        backend.awaitEvent(ShoppingCartResponse.class);
        until(() -> giftWrap.isChecked() && note.getVisibility() == View.VISIBLE);
        giftWrap.performClick();
        // Unchecking gift wrap hides the note link again.
        until(() -> note.getVisibility() == View.GONE);
        assertFalse(giftWrap.isChecked());
    }

    @Test
    public void editScreenColourPickThenDeleteLeavesTheOtherItem() {
        page().findViewById(R.id.tv_edit_btn).performClick();
        until(() -> page().findViewById(R.id.tv_done_btn) != null);
        RecyclerView list = page().findViewById(R.id.recycler_view);
        // The second row's code is read first, because once the first row is deleted that item
        // should be at position 0.
        String other = ((TextView) list.getChildAt(1).findViewById(R.id.tv_product_code)).getText().toString();
        list.getChildAt(0).findViewById(R.id.ll_color).performClick();
        // The second colour in the dialog is picked, and the same row is deleted right after,
        // without waiting for the colour change.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        list.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        // There is no visible end state to wait for, so until polls against a wall-clock deadline
        // 2000 ms ahead. Meanwhile it idles the looper 20 ms per poll, so the pending colour and
        // delete replies are handled.
        long end = System.currentTimeMillis() + 2000;
        until(() -> System.currentTimeMillis() > end);
        assertEquals(other, ((TextView) list.getChildAt(0).findViewById(R.id.tv_product_code)).getText().toString());
    }

    @Test
    public void guestCheckoutAfterTheScreenIsRecreatedKeepsTheCart() {
        page().findViewById(R.id.buy).performClick();
        // getNextStartedActivity takes the launch out of the queue, so the final check sees only
        // what is started after the result.
        until(() -> shadowOf(main).getNextStartedActivity() != null);
        // recreate() destroys and rebuilds the activity, so main must be read again from the
        // controller.
        controller.recreate();
        main = controller.get();
        // The result, request 2001 with result 1001, is handed straight to the rebuilt
        // BasketHostFragment.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof BasketHostFragment) f.onActivityResult(2001, 1001, null);
        }
        // The next activity started must carry the cart under BUNDLE_KEY_SHOPPING_CART, showing
        // the cart survived the recreation.
        assertNotNull(shadowOf(main).getNextStartedActivity().getSerializableExtra("BUNDLE_KEY_SHOPPING_CART"));
    }

    /** The basket tab's page: the fragment container above the basket list. */
    private ViewGroup page() {
        // The basket list must sit under a view with id fragment_container, the page the other
        // lookups search in.
        View v = main.findViewById(R.id.basket_recycler_view);
        while (v.getId() != R.id.fragment_container) v = (View) v.getParent();
        return (ViewGroup) v;
    }

    private RecyclerView basketList() {
        return page().findViewById(R.id.basket_recycler_view);
    }

    private int rows() {
        return basketList().getChildCount();
    }

    private String total() {
        ViewGroup rows = page().findViewById(R.id.ll_price_items);
        int n = rows.getChildCount();
        // The total is the value of the last price row. With no rows yet it returns an empty
        // string, so until conditions compare false instead of throwing.
        return n == 0 ? "" : ((TextView) rows.getChildAt(n - 1).findViewById(R.id.tv_value)).getText().toString();
    }

    /** Waits for replies, letting frames pass so lists lay out. */
    private static void until(BooleanSupplier done) {
        TestBackend.await(() -> {
            // idleFor advances the paused main looper's clock by 20 ms on each poll, so delayed
            // posts and layout passes run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    /** Drags a row to the left as a finger would and returns it. */
    private View swipeOpen(int position) {
        View row = basketList().getChildAt(position);
        long t = SystemClock.uptimeMillis();
        // The drag starts 5 px from the right edge at mid-height, and every event shares one
        // timestamp t.
        float x = row.getWidth() - 5, y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Three moves to 40, 120 and 300 px left of the start, then the up at 300 px.
        for (float dx : new float[]{40, 120, 300}) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x - dx, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x - 300, y, 0));
        // The delete button's parent being visible is taken to mean the row has opened.
        assertEquals(View.VISIBLE, ((View) row.findViewById(R.id.ll_delete).getParent()).getVisibility());
        return row;
    }

    private static boolean hasText(View v, String text) {
        // contentEquals compares the text whether it is a String or a styled CharSequence. Group
        // children are then searched depth-first.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
