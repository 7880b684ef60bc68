/*
 * Runs the product page of a MainActivity started from the launcher intent in setUp, with a new
 * TestBackend for each test. Every test reaches the page through openFirstDress, which waits for
 * the home banners, opens the product list of one banner and then its first product, and returns
 * the page's root view. Waits come in two kinds: backend.awaitEvent for a server reply and
 * TestBackend.await for a view state. tap adds a main-looper idle and tapAndReload a visibility
 * reset, so the next click or reload is seen. find returns only visible fragments, so a fragment
 * kept hidden behind another is skipped.
 */
package com.branotra.koton.ui.productlist;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.branotra.koton.R;
import com.branotra.koton.TestBackend;
import com.branotra.koton.data.NetworkApi;
import com.branotra.koton.events.GetProductsSuccess;
import com.branotra.koton.model.NetworkErrorEvent;
import com.branotra.koton.model.response.AddToCartResponse;
import com.branotra.koton.model.response.StoreCitiesResponse;
import com.branotra.koton.model.response.StoreListResponse;
import com.branotra.koton.model.response.SubscribeSizeReminderResponse;
import com.branotra.koton.ui.FindInStoreActivity;
import com.branotra.koton.ui.basket.BasketFragment;
import com.branotra.koton.ui.home.HomeBannerFragment;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.ui.productlist.zoom.ZoomActivity;
import com.branotra.koton.ui.productlist.zoom.ZoomViewPager;
import com.branotra.koton.ui.productlist.zoom.photoview.PhotoView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product page flows from the launcher: colour, cart, size reminder, favourite, zoom, find in store. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

    private TestBackend backend;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend(RuntimeEnvironment.getApplication());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Built from the launcher intent so the home tab and its banners load as on a normal
        // start.
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aListedProductOpensAndAnotherColourReloadsIt() {
        View page = openFirstDress();
        assertEquals("Çiçek Desenli Elbise", text(page, R.id.tv_product_name));
        assertEquals("Colour: Siyah", text(page, R.id.tv_product_color));
        // Taps the second colour option and waits for the page to reload with it.
        tapAndReload(((RecyclerView) page.findViewById(R.id.rv_options)).getChildAt(1));
        assertEquals("Colour: Mavi", text(page, R.id.tv_product_color));
    }

    @Test
    public void addingASizeRaisesTheBadgeAndTheBasketListsIt() {
        View page = openFirstDress();
        // The first add-to-cart tap only shows the size layout; the second one sends the add.
        page.findViewById(R.id.tv_add_to_cart).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_size_layout).getVisibility());
        page.findViewById(R.id.tv_add_to_cart).performClick();
        backend.awaitEvent(AddToCartResponse.class);
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.tv_cart_count_badge));
        activity.findViewById(R.id.rl_cart).performClick();
        // The basket tab is expected to list one row for the one size added.
        TestBackend.await(() -> find(BasketFragment.class) != null && basketRows() == 1);
    }

    @Test
    public void addingAgainAddsTheSizeThePickerShows() {
        View page = openFirstDress();
        // tap rather than performClick, since the next tap on the same view must be taken as a new
        // click.
        tap(page.findViewById(R.id.tv_add_to_cart));
        NumberPicker picker = page.findViewById(R.id.np_size);
        dragToNextSize(picker);
        page.findViewById(R.id.tv_add_to_cart).performClick();
        backend.awaitEvent(AddToCartResponse.class);
        // Cleared so the second awaitEvent below waits for a new add reply, not for the first one.
        backend.events.clear();
        page.findViewById(R.id.tv_add_to_cart).performClick();
        // The picker still shows "L" after the first add, so the second add is for the same size.
        assertEquals("L", picker.getDisplayedValues()[picker.getValue()]);
        page.findViewById(R.id.tv_add_to_cart).performClick();
        backend.awaitEvent(AddToCartResponse.class);
        activity.findViewById(R.id.rl_cart).performClick();
        TestBackend.await(() -> find(BasketFragment.class) != null && basketRows() > 0);
        // Two adds of the same size are expected to give one basket row, not two.
        assertEquals(1, basketRows());
    }

    @Test
    public void goingToTheBasketAfterPickingAnotherSizeAddsThatSize() {
        View page = openFirstDress();
        // The first round adds the starting size; the second picks the next size and goes to the
        // basket with it.
        tap(page.findViewById(R.id.tv_add_to_cart));
        page.findViewById(R.id.tv_add_to_cart).performClick();
        backend.awaitEvent(AddToCartResponse.class);
        tap(page.findViewById(R.id.tv_add_to_cart));
        dragToNextSize(page.findViewById(R.id.np_size));
        page.findViewById(R.id.tv_go_to_basket).performClick();
        // Going to the basket after picking another size adds that size, so there are two rows.
        TestBackend.await(() -> find(BasketFragment.class) != null && basketRows() == 2);
    }

    @Test
    public void anHttpErrorOnGoingToTheBasketShowsAnError() throws Exception {
        View page = openFirstDress();
        tap(page.findViewById(R.id.tv_add_to_cart));
        // Port 0 lets the system choose a free port, and every path answers 500 with no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // commit writes synchronously, so the go-to-basket click below already uses the failing
        // server.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(NetworkApi.BASE_URL_KEY, "http://127.0.0.1:" + failing.getAddress().getPort() + "/").commit();
        try {
            page.findViewById(R.id.tv_go_to_basket).performClick();
            backend.awaitEvent(NetworkErrorEvent.class);
            TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // After the error dialog shows, the page's progress bar must be hidden again.
            assertFalse(find(SingleProductDetailFragment.class).isProgressBarVisible());
        } finally {
            // Stopped in finally so the server ends even when an assertion fails.
            failing.stop(0);
        }
    }

    @Test
    public void sizeReminderRefusesABadEmailAndSubscribesAGoodOne() {
        View page = openFirstDress();
        page.findViewById(R.id.tv_cant_find_my_size).performClick();
        TestBackend.await(() -> find(SizeReminderFragment.class) != null);
        View form = find(SizeReminderFragment.class).getView();
        ((EditText) form.findViewById(R.id.et_phone)).setText("5321234567");
        form.findViewById(R.id.et_size).performClick();
        form.findViewById(R.id.np_size).performClick();
        // Tapping the size field and then the picker is expected to fill the field with "M".
        assertEquals("M", text(form, R.id.et_size));
        // An empty value and an address with no domain each have to set an error on the email
        // layout.
        for (String bad : new String[]{"", "ayse@"}) {
            ((EditText) form.findViewById(R.id.et_email)).setText(bad);
            tap(form.findViewById(R.id.tv_send));
            assertNotNull(((TextInputLayout) form.findViewById(R.id.til_email)).getError());
        }
        // The refused attempts sent nothing, so no subscription reply was recorded.
        assertNull(backend.last(SubscribeSizeReminderResponse.class));
        ((EditText) form.findViewById(R.id.et_email)).setText("ayse@example.com");
        tap(form.findViewById(R.id.tv_send));
        // A valid address sends the request, whose reply status must be 200, and a dialog then
        // shows.
        assertTrue(backend.awaitEvent(SubscribeSizeReminderResponse.class).getStatus().getCode() == 200);
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void favouriteOnAndOffShowsAfterAReload() {
        View page = openFirstDress();
        // The currently shown colour, so tapping it reloads the same product.
        View current = ((RecyclerView) page.findViewById(R.id.rv_options)).getChildAt(0);
        // The first pass turns the favourite on and expects the selected icon, the second turns it
        // off and expects the normal one.
        for (int expected : new int[]{R.drawable.fav_detail_selected, R.drawable.fav_detail_normal}) {
            backend.events.clear();
            page.findViewById(R.id.iv_fav).performClick();
            // Waits for the favourite request to finish before reloading, so the reload reads the
            // saved state.
            TestBackend.await(() -> !find(SingleProductDetailFragment.class).isProgressBarVisible());
            tapAndReload(current);
            ImageView fav = page.findViewById(R.id.iv_fav);
            assertEquals(expected, shadowOf(fav.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void anImageOpensInTheZoomPager() {
        View page = openFirstDress();
        page.findViewById(R.id.card_image_2).performClick();
        // The tapped image is the second, so the zoom pager is expected to open at index 1 of the
        // product's three images.
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        ZoomActivity zoomActivity = Robolectric.buildActivity(ZoomActivity.class, zoom).setup().get();
        ZoomViewPager pager = zoomActivity.findViewById(R.id.photoPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0) instanceof PhotoView);
    }

    @Test
    public void findInStoreListsTheStoresHoldingTheSizeInTheCity() {
        View page = openFirstDress();
        page.findViewById(R.id.ll_find_in_store).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        FindInStoreActivity stores = Robolectric.buildActivity(FindInStoreActivity.class, intent).setup().get();
        stores.findViewById(R.id.et_size).performClick();
        // Picking the first size makes the screen ask for cities; the city dialog is read only
        // after StoreCitiesResponse arrives.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        backend.awaitEvent(StoreCitiesResponse.class);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("İstanbul", ((EditText) stores.findViewById(R.id.et_city)).getText().toString());
        stores.findViewById(R.id.search_store_button).performClick();
        backend.awaitEvent(StoreListResponse.class);
        RecyclerView list = stores.findViewById(R.id.rv_store);
        // For that size and city the store list is expected to hold two stores.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Home tab -> the "Elbise" banner -> the first product of its list. */
    private View openFirstDress() {
        // The banner list is expected to hold more than one child, and the tap is on the second
        // child, the dress banner.
        TestBackend.await(() -> find(HomeBannerFragment.class) != null
                && ((ViewGroup) find(HomeBannerFragment.class).getView().findViewById(R.id.ll_container)).getChildCount() > 1);
        ((ViewGroup) find(HomeBannerFragment.class).getView().findViewById(R.id.ll_container)).getChildAt(1).performClick();
        backend.awaitEvent(GetProductsSuccess.class);
        TestBackend.await(() -> find(ProductListFragment.class) != null
                && ((RecyclerView) find(ProductListFragment.class).getView().findViewById(R.id.recycler_view)).getChildCount() > 0);
        RecyclerView list = find(ProductListFragment.class).getView().findViewById(R.id.recycler_view);
        list.getChildAt(0).findViewById(R.id.card_image).performClick();
        // As in the other tests, the page counts as loaded once its scroll_view turns visible.
        TestBackend.await(() -> find(SingleProductDetailFragment.class) != null
                && find(SingleProductDetailFragment.class).getView().findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        return find(SingleProductDetailFragment.class).getView();
    }

    /** A drag up past the touch slop and one row turns the picker from S to L (the sizes in stock). */
    private static void dragToNextSize(NumberPicker picker) {
        // For a picker 300 pixels high: x and y are the centre, y is 150, the first move goes to
        // 130 and up is 150 − 20 − 100 = 30, so the finger moves 120 pixels up in all.
        float x = picker.getWidth() / 2f, y = picker.getHeight() / 2f, up = y - 20 - picker.getHeight() / 3f;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y - 20, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, up, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, up, 0));
    }

    /** ButterKnife's click listeners take the next click only after the main looper has run. */
    private static void tap(View view) {
        view.performClick();
        // Runs the queued main-looper work so the next tap is taken as a new click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void tapAndReload(View view) {
        View scroll = find(SingleProductDetailFragment.class).getView().findViewById(R.id.scroll_view);
        // Hidden before the tap so that the wait below needs the reload to show it again; without
        // this the wait would end at once.
        scroll.setVisibility(View.INVISIBLE);
        view.performClick();
        TestBackend.await(() -> scroll.getVisibility() == View.VISIBLE);
    }

    private int basketRows() {
        RecyclerView rows = find(BasketFragment.class).getView().findViewById(R.id.basket_recycler_view);
        // An unset adapter counts as zero rows, since the basket may not have loaded yet.
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private <T extends Fragment> T find(Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Unlike the favourites test's lookup, a matching fragment must also be visible, so a
            // hidden one is passed over and its children are still searched.
            if (type.isInstance(f) && f.isVisible()) return (T) f;
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
