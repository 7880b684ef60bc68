/*
 * Each test launches MainActivity from the app's own launch intent and drives the search, barcode
 * and photo screens by clicking views. It waits on a TestBackend for network events, or polls
 * until a fragment appears. All fragment lookups go through the recursive find helper, which
 * returns only visible fragments, so an assertion fails while the screen it names is hidden. One
 * barcode test points the app's base URL at a local HTTP server that answers 500, to check how a
 * failed lookup is handled while the screen is open and after it has closed.
 */
package com.branotra.koton.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;
import com.branotra.koton.TestBackend;
import com.branotra.koton.core.TitleWebviewActivity;
import com.branotra.koton.data.NetworkApi;
import com.branotra.koton.events.SearchProductsSuccess;
import com.branotra.koton.events.VisualSearchSuccess;
import com.branotra.koton.model.Product;
import com.branotra.koton.model.response.UploadImageResponse;
import com.branotra.koton.ui.category.CategoryTabFragment;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.ui.productlist.ProductListFragment;
import com.branotra.koton.ui.productlist.ProductListHostFragment;
import com.branotra.koton.ui.productlist.ProductListType;
import com.branotra.koton.ui.productlist.SingleProductDetailFragment;
import com.branotra.koton.ui.snapbuy.SnapbuyActivity;
import com.branotra.koton.ui.snapbuy.VisualSearchMaskView;
import com.branotra.koton.utils.PrefUtil;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search flows from the launcher: text with history and redirects, typed barcode, photo. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Created anew for every test and stopped in tearDown; tests block on its awaitEvent until the
     * app has received a given response.
     */
    private TestBackend backend;
    /**
     * Kept so that tearDown can run the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The backend is created before the activity is built, so it already exists when
        // MainActivity starts.
        backend = new TestBackend(RuntimeEnvironment.getApplication());
        // The app's own launch intent, so MainActivity starts exactly as it would from the home
        // screen.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start and resume and makes the activity visible before any view is
        // clicked.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // The activity is destroyed first and the backend stopped after it.
        controller.pause().stop().destroy();
        backend.stop();
    }

    @Test
    public void aWordListsItsProductsAndStaysInTheHistory() {
        search("elbise");
        // The success event only says the reply arrived; the second wait is for the list screen
        // that shows it.
        backend.awaitEvent(SearchProductsSuccess.class);
        TestBackend.await(() -> find(ProductListFragment.class) != null);
        List<Product> products = find(ProductListHostFragment.class).getProducts();
        // The query is lowercase, while each name is checked for the capitalised word.
        assertTrue(products.size() > 1);
        for (Product p : products) assertTrue(p.getName().contains("Elbise"));

        // Opening search a second time shows the history panel, whose first entry must be the
        // query just made.
        View again = openSearch().getView();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_search_history).getVisibility());
        assertEquals("elbise", ((SearchHistoryAdapter) ((RecyclerView) again.findViewById(R.id.rv_search_history)).getAdapter()).searchHistory.get(0));
    }

    @Test
    public void theFilterOfACategoryTabSearchKeepsTheNavigationHidden() {
        // This path goes through the category tab's own search field instead of the launcher's.
        activity.findViewById(R.id.rl_search).performClick();
        TestBackend.await(() -> find(CategoryTabFragment.class) != null);
        find(CategoryTabFragment.class).getView().findViewById(R.id.et_search).performClick();
        TestBackend.await(() -> find(SearchFragment.class) != null);
        View search = find(SearchFragment.class).getView();
        ((EditText) search.findViewById(R.id.et_search)).setText("elbise");
        search.findViewById(R.id.tv_search).performClick();
        // The filter button is clicked only after the host's filters are non-null.
        TestBackend.await(() -> find(ProductListFragment.class) != null && find(ProductListHostFragment.class).getFilters() != null);
        find(ProductListFragment.class).getView().findViewById(R.id.ll_filter).performClick();
        // Idling the looper runs the filter click's UI work before the navigation bar's visibility
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.navigation).getVisibility());
    }

    @Test
    public void theCampaignRedirectClosesOnlyTheResultScreen() {
        search("kampanya");
        // peekNextStartedActivity leaves the recorded intent in place; getNextStartedActivity on
        // the next line consumes it.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TitleWebviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // find returns only visible fragments, so this proves the search screen stays shown
        // beneath the web view.
        assertNotNull(find(SearchFragment.class));
    }

    @Test
    public void anEmptySearchOnlyWarnsAndAProductCodeOpensThatProduct() {
        // An empty query produces the three-character warning and writes no history, so the stored
        // history is still null.
        search("");
        assertEquals(activity.getString(R.string.warn_please_at_least_three_characters), alertText());
        assertNull(PrefUtil.getSearchHistory(activity));

        // A six-digit product code skips the list and opens the detail screen for that product.
        search("100101");
        TestBackend.await(() -> find(SingleProductDetailFragment.class) != null
                && "Çiçek Desenli Elbise".contentEquals(((TextView) find(SingleProductDetailFragment.class).getView().findViewById(R.id.tv_product_name)).getText()));
    }

    @Test
    public void thirteenTypedDigitsOpenTheProductAndAnUnknownCodeWarns() {
        BarcodeSearchFragment barcode = openManualBarcodeEntry();
        EditText digits = barcode.getView().findViewById(R.id.et_manual);
        // No button is clicked: setting the thirteen digits is enough to start the lookup. This
        // code is unknown to the backend, so a dialog appears.
        digits.setText("8690000999999");
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Bu barkoda ait ürün bulunamadı.", alertText());

        // This barcode ends in the same six digits as the product code used in the search test,
        // and it opens the same dress.
        digits.setText("8690000100101");
        TestBackend.await(() -> find(SingleProductDetailFragment.class) != null
                && "Çiçek Desenli Elbise".contentEquals(((TextView) find(SingleProductDetailFragment.class).getView().findViewById(R.id.tv_product_name)).getText()));
    }

    @Test
    public void aBarcodeLookupsHttpErrorIsDroppedAlsoAfterTheScreenIsLeft() throws Exception {
        BarcodeSearchFragment barcode = openManualBarcodeEntry();
        EditText digits = barcode.getView().findViewById(R.id.et_manual);
        // asked counts lookup requests that reached the server; answered counts replies already
        // sent.
        AtomicInteger asked = new AtomicInteger();
        AtomicInteger answered = new AtomicInteger();
        // One permit lets the first lookup through at once. The second blocks until release, so
        // its reply can be held back until after the screen is left.
        Semaphore answers = new Semaphore(1);
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // Only the barcode lookup is counted and held; every other path gets its 500 at once.
            boolean lookup = exchange.getRequestURI().getPath().endsWith("barcodeDetail.json");
            if (lookup) {
                asked.incrementAndGet();
                answers.acquireUninterruptibly();
            }
            // A length of -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            // The counter is raised only after close, so answered == n means the nth reply has
            // been fully sent.
            if (lookup) answered.incrementAndGet();
        });
        failing.start();
        // commit() writes synchronously, so the new base URL is stored before the first digits are
        // typed.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(NetworkApi.BASE_URL_KEY, "http://127.0.0.1:" + failing.getAddress().getPort() + "/").commit();
        try {
            digits.setText("8690000100101");
            // After the first 500 and its callback, the barcode screen must still be added, which
            // shows the error was dropped rather than closing the screen.
            settleAfter(() -> answered.get() == 1);
            assertTrue(barcode.isAdded());

            digits.setText("8690000100102");
            // The second lookup is now parked on the semaphore, and the back press closes the
            // screen while its reply is still held.
            TestBackend.await(() -> asked.get() == 2);
            activity.onBackPressed();
            TestBackend.await(() -> !barcode.isAdded());
            // The 500 goes out only once the fragment is detached. settleAfter then lets its
            // callback run, and the test passes if nothing throws.
            answers.release();
            settleAfter(() -> answered.get() == 2);
        } finally {
            // stop(0) shuts the server without delay, and it runs even when an assertion failed.
            failing.stop(0);
        }
    }

    /** From the launcher's barcode button: the barcode screen with its panel for typed digits open. */
    private BarcodeSearchFragment openManualBarcodeEntry() {
        activity.findViewById(R.id.iv_barcode).performClick();
        TestBackend.await(() -> find(BarcodeSearchFragment.class) != null);
        BarcodeSearchFragment barcode = find(BarcodeSearchFragment.class);
        // ll_manual opens the panel with the digits field that both barcode tests type into.
        barcode.getView().findViewById(R.id.ll_manual).performClick();
        return barcode;
    }

    /** Waits for done, then runs the main looper a second more, so that a reply's callback has run. */
    private static void settleAfter(BooleanSupplier done) {
        TestBackend.await(done);
        // The deadline is polled through await rather than a sleep, so the looper keeps running
        // during the extra second.
        long until = System.currentTimeMillis() + 1000;
        TestBackend.await(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void aGalleryImageIsBoxedAndItsListSortsAsAVisualSearch() throws Exception {
        // The launcher's camera button only records an intent; SnapbuyActivity is then built by
        // hand from that intent.
        activity.findViewById(R.id.iv_virtual_search).performClick();
        SnapbuyActivity snap = Robolectric.buildActivity(SnapbuyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        snap.findViewById(R.id.ll_gallery).performClick();
        // The gallery pick is started for a result, and this recorded intent is what receiveResult
        // matches the reply against.
        Intent pick = shadowOf(snap).getNextStartedActivityForResult().intent;
        File photo = new File(snap.getCacheDir(), "photo.png");
        // A solid 360x640 bitmap is written as a real PNG, so decoding it succeeds and the upload
        // goes ahead.
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(snap).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // After the upload reply, the mask must hold at least one result and the post-capture
        // panel must be showing.
        backend.awaitEvent(UploadImageResponse.class);
        VisualSearchMaskView mask = snap.findViewById(R.id.mask);
        assertTrue(mask.getUploadImageResponse().getResults().size() > 0);
        assertEquals(View.VISIBLE, snap.findViewById(R.id.rl_post_capture).getVisibility());

        snap.findViewById(R.id.tv_use_photo).performClick();
        backend.awaitEvent(VisualSearchSuccess.class);
        TestBackend.await(() -> find(ProductListFragment.class) != null);
        ProductListHostFragment list = find(ProductListHostFragment.class);
        assertTrue(list.getProducts().size() > 1);
        // The list must not already be in falling price order, otherwise the sort check below
        // would pass without the sort doing anything.
        assertFalse(priceFalling(list.getProducts()));

        find(ProductListFragment.class).getView().findViewById(R.id.ll_sort).performClick();
        // The third sort option is chosen; the following wait expects it to order prices from high
        // to low.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        TestBackend.await(() -> priceFalling(list.getProducts()));
        // Sorting must not change the list's type away from VISUAL_SEARCH.
        assertEquals(ProductListType.VISUAL_SEARCH, list.getProductListType());
    }

    @Test
    public void anUnreadableGalleryFileLeavesTheCaptureScreen() throws Exception {
        // As on a device, the decoder answers null for data that is no image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        activity.findViewById(R.id.iv_virtual_search).performClick();
        SnapbuyActivity snap = Robolectric.buildActivity(SnapbuyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        snap.findViewById(R.id.ll_gallery).performClick();
        Intent pick = shadowOf(snap).getNextStartedActivityForResult().intent;
        // A text file is handed back as the picked image, so decoding it yields null.
        File notes = new File(snap.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("no image".getBytes());
        }
        shadowOf(snap).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        // Idling lets the result be handled before the panel check: the pre-capture panel showing
        // means the capture step was left.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, snap.findViewById(R.id.rl_pre_capture).getVisibility());
    }

    /**
     * True when no price is higher than the one before it, so an empty or single-item list counts
     * as falling. For example, 300, 249.9, 249.9 gives true, and 100, 200 gives false.
     */
    private static boolean priceFalling(List<Product> products) {
        for (int i = 1; i < products.size(); i++) {
            if (price(products.get(i - 1)) < price(products.get(i))) return false;
        }
        return true;
    }

    /**
     * Opens search from the launcher's field and returns the search fragment once it is visible.
     */
    private SearchFragment openSearch() {
        activity.findViewById(R.id.et_search).performClick();
        TestBackend.await(() -> find(SearchFragment.class) != null);
        return find(SearchFragment.class);
    }

    private void search(String text) {
        View search = openSearch().getView();
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        search.findViewById(R.id.tv_search).performClick();
        // Idling after the click lets the search's UI work run before the caller starts waiting or
        // asserting.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String alertText() {
        // Expects a dialog to have been shown already, and reads its standard message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static double price(Product p) {
        // Strips the currency suffix, so "249.9 TL" gives 249.9; any other suffix makes
        // parseDouble throw.
        return Double.parseDouble(p.getPrice().replace(" TL", ""));
    }

    private <T extends Fragment> T find(Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        T found = null;
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isVisible()) found = (T) f;
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) found = inner;
        }
        return found;
    }
}
