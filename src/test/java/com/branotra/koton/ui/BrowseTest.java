/*
 * Starts MainActivity from the package's launcher intent under Robolectric and walks the browse
 * screens: home banners, the category tree, product lists with paging, sort and filter, search,
 * and the home recommendation carousel. A small set of helpers backs every step. await advances
 * the main looper clock in 20 ms slices until a condition holds. find walks the visible fragment
 * tree, and rowsOf picks a fragment's row container. reload and search clear the backend's events
 * before an action, so the result event they wait for can only come from that action. Tests assert
 * counts, titles and ids of the data the backend serves.
 */
package com.branotra.koton.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.branotra.koton.R;
import com.branotra.koton.TestBackend;
import com.branotra.koton.events.GetProductsSuccess;
import com.branotra.koton.events.SearchProductsSuccess;
import com.branotra.koton.model.Product;
import com.branotra.koton.ui.category.CategoryHostFragment;
import com.branotra.koton.ui.category.CategoryPageFragment;
import com.branotra.koton.ui.category.CategoryTabFragment;
import com.branotra.koton.ui.category.ChildCategoryFragment;
import com.branotra.koton.ui.category.SubcategoryListFragment;
import com.branotra.koton.ui.home.HomeBannerFragment;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.ui.productlist.ProductListFragment;
import com.branotra.koton.ui.productlist.ProductListHostFragment;
import com.branotra.koton.ui.productlist.SingleProductDetailFragment;
import com.branotra.koton.ui.productlist.filter.FilterFragment;
import com.branotra.koton.ui.productlist.filter.SubFilterFragment;
import com.branotra.koton.ui.search.SearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse flows from the launcher: home banners, the category tree, load more, sort and filter. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private TestBackend backend;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        backend = new TestBackend(context);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start and resume, so its views and fragments
        // exist before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Destroying the activity and then idling the main looper lets the work posted during
        // teardown run while the backend is still up.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    @Test
    public void homeShowsSeedBannersAndABannerOpensItsTitledList() {
        ViewGroup banners = bannersOfFirstHomePage();
        // The first banner's name is read from tv_category_name. The second banner (index 1) is
        // the one opened, and it must give three products under the toolbar title checked below.
        assertEquals("Kadın", ((TextView) banners.getChildAt(0).findViewById(R.id.tv_category_name)).getText().toString());
        assertEquals(4, banners.getChildCount());
        ProductListHostFragment list = open(banners.getChildAt(1));
        assertEquals(3, list.getProducts().size());
        assertEquals("Elbise", text(find(ProductListFragment.class), R.id.tv_toolbar_title));
    }

    @Test
    public void scrollingToTheEndLoadsPageTwoWithoutRepeats() {
        ProductListHostFragment list = open(bannersOfFirstHomePage().getChildAt(0));
        // The first page holds 10 products. Scrolling to position 9, the last one, has to trigger
        // a load of page two that brings the adapter to 12 items.
        assertEquals(10, list.getProducts().size());
        RecyclerView rv = find(ProductListFragment.class).getView().findViewById(R.id.recycler_view);
        rv.scrollToPosition(9);
        await(() -> rv.getAdapter().getItemCount() == 12);
        rv.scrollToPosition(11);
        // Waiting for the holder at position 11 makes sure the last row is bound before the ids
        // are collected.
        await(() -> rv.findViewHolderForAdapterPosition(11) != null);
        Set<String> ids = new HashSet<>();
        for (Product p : list.getProducts()) ids.add(p.getProductId());
        // The set has to reach 12 distinct ids, the same as the 12 adapter items, so page two
        // added no product already on page one.
        assertEquals(12, ids.size());
    }

    @Test
    public void sortByPriceReordersAndAFilterNarrowsUntilCleared() {
        ProductListHostFragment list = open(bannersOfFirstHomePage().getChildAt(0));
        View root = find(ProductListFragment.class).getView();
        root.findViewById(R.id.ll_sort).performClick();
        // Sort item 1 is clicked inside reload, so the wait ends on the product load of the
        // re-sorted list. The loop then requires prices that never decrease: 99.9 followed by
        // 149.9 passes, and the reverse order fails.
        reload(() -> shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1));
        List<Product> products = list.getProducts();
        for (int i = 1; i < products.size(); i++) assertTrue(price(products.get(i - 1)) <= price(products.get(i)));

        root.findViewById(R.id.ll_filter).performClick();
        await(() -> find(FilterFragment.class) != null);
        rowsOf(find(FilterFragment.class)).getChildAt(0).performClick();
        await(() -> find(SubFilterFragment.class) != null);
        rowsOf(find(SubFilterFragment.class)).getChildAt(0).performClick();
        // Choosing the first filter row, then its first value, then showing the filtered products
        // must narrow the total from 12 to 4.
        reload(() -> find(SubFilterFragment.class).getView().findViewById(R.id.tv_show_filtered_products).performClick());
        assertEquals(4, list.getPagination().getTotalResults());

        root.findViewById(R.id.ll_filter).performClick();
        await(() -> find(FilterFragment.class) != null);
        // Clearing from the filter screen reloads the list, and the total has to be back at 12.
        reload(() -> find(FilterFragment.class).getView().findViewById(R.id.tv_clear_filter).performClick());
        assertEquals(12, list.getPagination().getTotalResults());
    }

    @Test
    public void aFilteredSearchKeepsItsFilterWhenResorted() {
        activity.findViewById(R.id.et_search).performClick();
        await(() -> find(SearchFragment.class) != null);
        ((EditText) find(SearchFragment.class).getView().findViewById(R.id.et_search)).setText("elbise");
        // The search page's own et_search field gets the query. search() then waits for both the
        // search result event and a visible list fragment.
        search(() -> find(SearchFragment.class).getView().findViewById(R.id.tv_search).performClick());
        ProductListHostFragment list = find(ProductListHostFragment.class);
        View root = find(ProductListFragment.class).getView();
        root.findViewById(R.id.ll_filter).performClick();
        await(() -> find(FilterFragment.class) != null);
        rowsOf(find(FilterFragment.class)).getChildAt(0).performClick();
        await(() -> find(SubFilterFragment.class) != null);
        rowsOf(find(SubFilterFragment.class)).getChildAt(0).performClick();
        search(() -> find(SubFilterFragment.class).getView().findViewById(R.id.tv_show_filtered_products).performClick());
        assertEquals(1, list.getPagination().getTotalResults());
        root.findViewById(R.id.ll_sort).performClick();
        // Re-sorting after the filter must keep the total at 1, so the sort request still carries
        // the filter.
        search(() -> shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1));
        assertEquals(1, list.getPagination().getTotalResults());
    }

    @Test
    public void categoryTabShowsTheTreeAndASubCategoryOpensItsList() {
        activity.findViewById(R.id.rl_search).performClick();
        await(() -> find(ChildCategoryFragment.class) != null && rowsOf(find(ChildCategoryFragment.class)).getChildCount() > 1);
        TabLayout tabs = find(CategoryTabFragment.class).getView().findViewById(R.id.tabLayout);
        // The tab's default text colour has to be text_color_hint.
        assertEquals(ContextCompat.getColor(activity, R.color.text_color_hint), tabs.getTabTextColors().getDefaultColor());
        ViewGroup tree = rowsOf(find(ChildCategoryFragment.class));
        // Row 0 of the tree is a heading TextView and row 1 a grid. Tapping the grid's first cell
        // must push a CategoryPageFragment onto the host's child manager, and the last fragment in
        // that manager is read as the current page.
        assertEquals("Giyim", ((TextView) tree.getChildAt(0)).getText().toString());
        RecyclerView grid = (RecyclerView) tree.getChildAt(1);
        grid.getChildAt(0).performClick();
        FragmentManager tab = find(CategoryHostFragment.class).getChildFragmentManager();
        await(() -> tab.getFragments().get(tab.getFragments().size() - 1) instanceof CategoryPageFragment);
        ViewGroup banners = rowsOf(tab.getFragments().get(tab.getFragments().size() - 1));
        ProductListHostFragment list = open(banners.getChildAt(0));
        assertEquals(3, list.getProducts().size());
    }

    @Test
    public void homeKeepsOneRecommendationCarouselOfTheLatestViews() {
        String latest = null;
        // Opens banners 1 and 2 in turn. For each, it opens the first product's detail and waits
        // until scroll_view is visible before reading the name, then goes back home, so latest
        // ends as the second product viewed.
        for (int banner = 1; banner <= 2; banner++) {
            open(bannersOfFirstHomePage().getChildAt(banner));
            RecyclerView list = find(ProductListFragment.class).getView().findViewById(R.id.recycler_view);
            await(() -> list.getChildCount() > 0);
            list.getChildAt(0).findViewById(R.id.card_image).performClick();
            await(() -> find(SingleProductDetailFragment.class) != null
                    && find(SingleProductDetailFragment.class).getView().findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
            latest = text(find(SingleProductDetailFragment.class), R.id.tv_product_name);
            activity.findViewById(R.id.rl_home).performClick();
        }
        String name = latest;
        // The last carousel's first card must name the latest product viewed, and only one
        // carousel may exist, so returning home twice must not stack a second one.
        await(() -> carousels().size() > 0 && name.equals(text(carousels().get(carousels().size() - 1).getChildAt(0), R.id.product_name)));
        assertEquals(1, carousels().size());
    }

    @Test
    public void aCategoryBannerWithASubLevelOpensTheExpandingListAndAChildItsProducts() {
        activity.findViewById(R.id.rl_search).performClick();
        // The wait needs more than 3 rows because row 3 is used. Its first cell opens a
        // CategoryPageFragment, and row 1 of that page opens the SubcategoryListFragment.
        await(() -> find(ChildCategoryFragment.class) != null && rowsOf(find(ChildCategoryFragment.class)).getChildCount() > 3);
        ((RecyclerView) rowsOf(find(ChildCategoryFragment.class)).getChildAt(3)).getChildAt(0).performClick();
        FragmentManager tab = find(CategoryHostFragment.class).getChildFragmentManager();
        await(() -> top(tab) instanceof CategoryPageFragment);
        rowsOf(top(tab)).getChildAt(1).performClick();
        await(() -> top(tab) instanceof SubcategoryListFragment);
        RecyclerView rows = top(tab).getView().findViewById(R.id.rv_subcategories);
        await(() -> rows.getChildCount() > 0);
        // Tapping the first subcategory row must make its ll_expanding_section visible. The name
        // view of that section's first child then opens a list of two products.
        rows.getChildAt(0).performClick();
        ViewGroup children = rows.getChildAt(0).findViewById(R.id.ll_expanding_section);
        assertEquals(View.VISIBLE, children.getVisibility());
        ProductListHostFragment list = open(children.getChildAt(0).findViewById(R.id.tv_expanded_subcategory_name));
        assertEquals("Çanta", text(find(ProductListFragment.class), R.id.tv_toolbar_title));
        assertEquals(2, list.getProducts().size());
    }

    /** Waits with the clock running, so layout passes and frames happen. */
    private static void await(BooleanSupplier done) {
        // Each poll idles the main looper for 20 ms of clock time, not just once, so delayed posts
        // and frame callbacks run between checks. How long to keep polling is left to
        // TestBackend.await.
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    private ViewGroup bannersOfFirstHomePage() {
        // Returns the rows only once a visible HomeBannerFragment has at least one row.
        await(() -> find(HomeBannerFragment.class) != null && rowsOf(find(HomeBannerFragment.class)).getChildCount() > 0);
        return rowsOf(find(HomeBannerFragment.class));
    }

    private ProductListHostFragment open(View banner) {
        // The click runs inside reload, so the method returns only after a product load has
        // arrived, and then it looks up the visible list host.
        reload(banner::performClick);
        return find(ProductListHostFragment.class);
    }

    private void reload(Runnable action) {
        // With the events cleared first, a non-null backend.last can only come from the action run
        // next, not from an earlier load.
        backend.events.clear();
        action.run();
        await(() -> backend.last(GetProductsSuccess.class) != null);
    }

    private void search(Runnable action) {
        backend.events.clear();
        action.run();
        // The list fragment is waited for as well as the event, since the event alone does not
        // prove the results screen is visible.
        await(() -> backend.last(SearchProductsSuccess.class) != null && find(ProductListFragment.class) != null);
    }

    private static ViewGroup rowsOf(Fragment fragment) {
        View v = fragment.getView();
        // Tries ll_container first, then ll_category_root, then scrollView, and the first id found
        // wins. If a fragment has none of the three, the result is null.
        View rows = v.findViewById(R.id.ll_container);
        if (rows == null) rows = v.findViewById(R.id.ll_category_root);
        return (ViewGroup) (rows != null ? rows : v.findViewById(R.id.scrollView));
    }

    private static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Fragment top(FragmentManager fm) {
        // Treats the last fragment in the manager's list as the top one. An empty manager makes
        // get(-1) throw.
        return fm.getFragments().get(fm.getFragments().size() - 1);
    }

    private List<RecyclerView> carousels() {
        List<RecyclerView> found = new ArrayList<>();
        ViewGroup rows = rowsOf(find(HomeBannerFragment.class));
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only home rows that contain a recycler_view count as carousels, and all other rows
            // are skipped.
            View carousel = rows.getChildAt(i).findViewById(R.id.recycler_view);
            if (carousel != null) found.add((RecyclerView) carousel);
        }
        return found;
    }

    private static double price(Product p) {
        // Strips the " TL" suffix and parses the rest, so "149.9 TL" becomes 149.9. Any other
        // leftover text throws NumberFormatException.
        return Double.parseDouble(p.getPrice().replace(" TL", ""));
    }

    private <T extends Fragment> T find(Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // A fragment matches only if it is of the type and visible. Otherwise the child
            // manager of an added fragment is searched depth-first, so the first visible match in
            // list order wins and hidden ones are skipped.
            if (type.isInstance(f) && f.isVisible()) return (T) f;
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
