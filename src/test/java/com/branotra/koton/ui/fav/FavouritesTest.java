/*
 * Runs the favourites tab of a Robolectric-built MainActivity against a TestBackend that is made
 * new for each test and stopped after it. Tests that need a session call logIn before start,
 * because start builds MainActivity from the launcher intent and taps the favourites tab at once,
 * so the session must exist before the tab loads. favourite adds a row on the server through
 * NetworkApi with the current token before start, so the tab's first load already holds it. rows,
 * list and page look their fragment up again on every call through find, so each TestBackend.await
 * condition sees fragments that have replaced earlier ones.
 */
package com.branotra.koton.ui.fav;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;
import com.branotra.koton.TestBackend;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.data.NetworkApi;
import com.branotra.koton.events.LoginSuccess;
import com.branotra.koton.events.OpenSingleProductDetailPage;
import com.branotra.koton.events.RefreshFavouriteProducts;
import com.branotra.koton.model.request.AddFavouriteRequest;
import com.branotra.koton.model.response.InitializationResponse;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.ui.main.TabId;
import com.branotra.koton.ui.productlist.SingleProductDetailFragment;
import com.branotra.koton.ui.productlist.SizeReminderFragment;
import com.branotra.koton.utils.PrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Favourites tab flows from the launcher; the customer test@example.com starts with one favourite (2001-01, no size). */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private TestBackend backend;
    /**
     * Null until start runs, so rows, list and page can only be used after start.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // A new TestBackend for each test; tearDown stops it, so no state carries over between
        // tests through this field.
        backend = new TestBackend(context);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aProductMarkedFavouriteOnItsPageShowsInTheTab() {
        logIn();
        start();
        // Switches to the home tab so that the product page opened by the posted event belongs to
        // the HOME tab.
        main.findViewById(R.id.rl_home).performClick();
        EventBus.getDefault().post(new OpenSingleProductDetailPage("1003", TabId.HOME));
        // The page counts as loaded only once its scroll_view turns visible; tapping iv_fav before
        // that would act on a page with no product yet.
        TestBackend.await(() -> page() != null && page().getView().findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        page().getView().findViewById(R.id.iv_fav).performClick();
        main.findViewById(R.id.rl_fav).performClick();
        // Two rows are the starting favourite plus product 1003, and the new one is expected
        // second, at index 1.
        TestBackend.await(() -> rows().getChildCount() == 2);
        assertEquals("Basic Tişört", text(rows().getChildAt(1), R.id.tv_product_name));
    }

    @Test
    public void aGuestSeesTheEmptyList() {
        start();
        // With no logIn the tab shows its empty view, and the edit button stays hidden because
        // there is nothing to edit.
        TestBackend.await(() -> list().getView().findViewById(R.id.ll_empty_favorites).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list().getView().findViewById(R.id.tv_edit_btn).getVisibility());
    }

    @Test
    public void aFavouriteWithASizeGoesToTheCartOneWithoutIsRefused() throws Exception {
        logIn();
        // Adds a sized favourite next to the starting one, which has no size, so row 0 is unsized
        // and row 1 is sized.
        favourite("1003-01_S");
        start();
        TestBackend.await(() -> rows().getChildCount() == 2);
        rows().getChildAt(0).findViewById(R.id.add_to_cart_button).performClick();
        // The unsized row is refused with a dialog rather than added, and the list keeps both
        // rows.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        rows().getChildAt(1).findViewById(R.id.add_to_cart_button).performClick();
        // The sized row goes into the cart and leaves the list, so one row is left and the cart
        // badge reads "1".
        TestBackend.await(() -> rows().getChildCount() == 1);
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.tv_cart_count_badge));
    }

    @Test
    public void theEditScreenRemovesOneAndSizesAnother() throws Exception {
        logIn();
        favourite("1003");
        start();
        TestBackend.await(() -> rows().getChildCount() == 2);
        list().getView().findViewById(R.id.tv_edit_btn).performClick();
        // The edit button only starts an intent; the test builds EditFavoritesActivity from that
        // intent itself, since Robolectric does not launch it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        EditFavoritesActivity edit = Robolectric.buildActivity(EditFavoritesActivity.class, intent).setup().get();
        RecyclerView editRows = edit.findViewById(R.id.recycler_view);
        TestBackend.await(() -> editRows.getChildCount() == 2);
        // Removes the starting favourite, leaving product 1003 as the only edit row.
        editRows.getChildAt(0).findViewById(R.id.ll_delete_from_fav).performClick();
        TestBackend.await(() -> editRows.getChildCount() == 1);
        editRows.getChildAt(0).findViewById(R.id.ll_size).performClick();
        // Picks the first entry of the size dialog, which the test expects to show as "XS" on the
        // tab once editing ends.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        edit.findViewById(R.id.tv_done_btn).performClick();
        // Waits for the edit screen to finish and for the tab to reload with the chosen size, so
        // the list was refreshed from the saved edit.
        TestBackend.await(() -> edit.isFinishing() && rows().getChildCount() == 1
                && "XS".equals(text(rows().getChildAt(0), R.id.tv_size)));
        assertEquals("Basic Tişört", text(rows().getChildAt(0), R.id.tv_product_name));
    }

    @Test
    public void cantFindMySizeOnAPageOpenedFromTheTabOpensTheSizeReminder() {
        logIn();
        start();
        TestBackend.await(() -> rows().getChildCount() == 1);
        // Opening the product from a tab row, not from the home tab, is the case this test checks
        // for the size reminder.
        rows().getChildAt(0).performClick();
        TestBackend.await(() -> page() != null && page().getView().findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        page().getView().findViewById(R.id.tv_cant_find_my_size).performClick();
        TestBackend.await(() -> find(main.getSupportFragmentManager(), SizeReminderFragment.class) != null);
    }

    @Test
    public void aColourPickedThenARowAboveRemovedChangesThePickedRow() throws Exception {
        logIn();
        favourite("1003");
        start();
        TestBackend.await(() -> rows().getChildCount() == 2);
        list().getView().findViewById(R.id.tv_edit_btn).performClick();
        EditFavoritesActivity edit = Robolectric.buildActivity(EditFavoritesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView editRows = edit.findViewById(R.id.recycler_view);
        TestBackend.await(() -> editRows.getChildCount() == 2);
        editRows.getChildAt(1).findViewById(R.id.ll_color).performClick();
        // Picks the second colour for row 1 before a row above it is removed, so the pick must
        // follow the product and not the row position.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        editRows.getChildAt(0).findViewById(R.id.ll_delete_from_fav).performClick();
        // After row 0 goes, the former row 1 moves to index 0 and must still show the picked
        // colour "Siyah".
        TestBackend.await(() -> editRows.getChildCount() == 1 && "Siyah".equals(text(editRows.getChildAt(0), R.id.tv_color)));
        assertEquals("Basic Tişört", text(editRows.getChildAt(0), R.id.tv_product_name));
    }

    @Test
    public void leavingTheEditScreenBeforeItsReplyKeepsTheAppRunning() {
        logIn();
        start();
        TestBackend.await(() -> rows().getChildCount() == 1);
        list().getView().findViewById(R.id.tv_edit_btn).performClick();
        ActivityController<EditFavoritesActivity> edit = Robolectric.buildActivity(EditFavoritesActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Cleared so that the awaited RefreshFavouriteProducts can only come from the done click
        // below.
        backend.events.clear();
        edit.get().findViewById(R.id.tv_done_btn).performClick();
        edit.get().onBackPressed();
        // Pauses, stops and destroys the edit screen before its reply arrives; the test passes if
        // the reply's event is still posted without a crash.
        edit.pause().stop().destroy();
        backend.awaitEvent(RefreshFavouriteProducts.class);
    }

    /** As the app does after a login: log in on the stand-in, then start the session again. */
    private void logIn() {
        DataManager.login("test@example.com", "Test1234", UUID.randomUUID());
        // The login reply is awaited before initialize, since initialize runs with the session the
        // login created.
        backend.awaitEvent(LoginSuccess.class);
        // Cleared so that the InitializationResponse awaited next is the one from this initialize
        // call.
        backend.events.clear();
        // Restarts the session with the cart id kept in preferences, so the cart stays the same
        // one across the login.
        DataManager.initialize(PrefUtil.getShoppingCartId(context));
        backend.awaitEvent(InitializationResponse.class);
    }

    private void start() {
        // Builds MainActivity the way a tap on the launcher icon starts it.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Every test lands on the favourites tab first.
        main.findViewById(R.id.rl_fav).performClick();
    }

    private void favourite(String productId) throws Exception {
        // execute runs the call synchronously on this thread, so the favourite exists on the
        // server before start.
        NetworkApi.getInstance(context).favouriteProduct(new AddFavouriteRequest(productId), DataManager.getToken()).execute();
    }

    private RecyclerView rows() {
        return list().getView().findViewById(R.id.recycler_view);
    }

    private FavoritesFragment list() {
        return find(main.getSupportFragmentManager(), FavoritesFragment.class);
    }

    private SingleProductDetailFragment page() {
        return find(main.getSupportFragmentManager(), SingleProductDetailFragment.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // Depth-first search: a top-level match wins over any nested one, and fragments hidden
        // behind others are still returned.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return (T) f;
            // Only added fragments are searched inside, since a fragment that is not attached has
            // no usable child manager.
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
