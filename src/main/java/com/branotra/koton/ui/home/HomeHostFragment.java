/*
 * Hosts the home tab's own stack of screens inside fragment_container. It starts with HomeFragment
 * and pushes search, barcode, product list, product detail and size reminder screens on top as
 * events arrive. Each push adds a back-stack entry and then posts PushFragmentToPopBackStackEvent
 * with this host, while HomeBackStackPopEvent pops one entry. Handlers marked sticky also receive
 * a matching sticky event posted before registration, and they remove it so the next onStart does
 * not replay it. Events are received only between onStart and onStop.
 */
package com.branotra.koton.ui.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.branotra.koton.R;
import com.branotra.koton.events.BarcodeClickFromHomeTab;
import com.branotra.koton.events.GoToProductListFromHomeTabEventCategoryClickEvent;
import com.branotra.koton.events.HomeBackStackPopEvent;
import com.branotra.koton.events.OpenSingleProductDetailPage;
import com.branotra.koton.events.OpenSizeReminderPage;
import com.branotra.koton.events.PushFragmentToPopBackStackEvent;
import com.branotra.koton.events.SearchClickFromHomeTab;
import com.branotra.koton.events.SearchFromHomeTabEvent;
import com.branotra.koton.events.VisualSearchEvent;
import com.branotra.koton.model.Category;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.ui.main.TabId;
import com.branotra.koton.ui.productlist.ProductListHostFragment;
import com.branotra.koton.ui.productlist.ProductListType;
import com.branotra.koton.ui.productlist.SingleProductDetailFragment;
import com.branotra.koton.ui.productlist.SizeReminderFragment;
import com.branotra.koton.ui.search.BarcodeSearchFragment;
import com.branotra.koton.ui.search.SearchFragment;
import com.branotra.koton.utils.event.EventUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeHostFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HomeFragment homeFragment = HomeFragment.newInstance();
        // Pops the HomeFragment entry and everything above it, so a recreated view starts from a
        // single fresh home screen instead of stacking another one.
        getChildFragmentManager().popBackStack(HomeFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (!homeFragment.isAdded()) {
            // The entry is named HomeFragment.TAG so that the inclusive pop above can find it
            // later.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, homeFragment, HomeFragment.TAG)
                    .addToBackStack(HomeFragment.TAG)
                    .commit();
        }
    }

    /**
     * As a sticky subscriber, this handler also receives the last sticky category event when the
     * host registers in onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCategoryClickEvent(GoToProductListFromHomeTabEventCategoryClickEvent event) {
        Log.d(getClass().getSimpleName(), "onCategoryClickEvent: " + event.getCategoryId());
        EventBus.getDefault().removeStickyEvent(event);

        // A category listing sets the category id, name and query; all other arguments are null.
        ProductListHostFragment addedProductListHostFragment = ProductListHostFragment.newInstance(
                ProductListType.CATEGORY,
                null,
                event.getCategoryId(),
                event.getCategoryName(),
                event.getQuery(),
                null,
                null);
        if (!addedProductListHostFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, addedProductListHostFragment, addedProductListHostFragment.getTag())
                    .addToBackStack("ProductListHostFragment")
                    .commit();
        }

        // Tells subscribers that this host has pushed a screen. Every push in this class posts the
        // same event after its commit.
        EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
        // Reports a category view using the id and name from the event.
        EventUtils.sendViewCategoryEvent(new Category(event.getCategoryId(), event.getCategoryName()));
    }

    @Subscribe
    public void onHomeBackStackPopEvent(HomeBackStackPopEvent event) {
        // popBackStackImmediate runs the pop synchronously instead of scheduling it and removes
        // only the top entry. On an empty stack nothing is popped.
        getChildFragmentManager().popBackStackImmediate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSearchBarClick(SearchClickFromHomeTab event) {
        EventBus.getDefault().removeStickyEvent(event);
        SearchFragment addedSearchHome = new SearchFragment();
        if (!addedSearchHome.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, addedSearchHome, addedSearchHome.getTag())
                    .addToBackStack(null)
                    .commit();
        }
        EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
    }

    /**
     * Unlike the search-bar handler, this one is not sticky, so a barcode tap is handled only if
     * it is posted while this host is started.
     */
    @Subscribe
    public void onBarcodeClick(BarcodeClickFromHomeTab event) {
        BarcodeSearchFragment addedBarcodeSearch = new BarcodeSearchFragment();
        if (!addedBarcodeSearch.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, addedBarcodeSearch, addedBarcodeSearch.getTag())
                    .addToBackStack(null)
                    .commit();
        }
        EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
    }

    @Subscribe
    public void onSearchEvent(SearchFromHomeTabEvent event) {
        // A keyword search passes only the search text, with the listing type SEARCH.
        ProductListHostFragment addedProductListHostFragment = ProductListHostFragment.newInstance(
                ProductListType.SEARCH,
                event.getSearchText(),
                null,
                null,
                null,
                null,
                null);
        if (!addedProductListHostFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, addedProductListHostFragment, addedProductListHostFragment.getTag())
                    .addToBackStack("ProductListHostFragment")
                    .commit();
        }

        EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onVisualSearchSuccess(VisualSearchEvent event) {
        // The event is handled only when the host sits in MainActivity and that activity's current
        // tab is HOME.
        if (getActivity() instanceof MainActivity) {
            TabId currentTab = ((MainActivity) getActivity()).getCurrentTab();

            // On other tabs the handler returns before removing the sticky event, so the event
            // stays available to another subscriber or to this one later.
            if (currentTab != TabId.HOME) {
                return;
            }

            EventBus.getDefault().removeStickyEvent(event);

            // A visual search passes only the image file name and bounding box from the event.
            ProductListHostFragment addedProductListHostFragment = ProductListHostFragment.newInstance(
                    ProductListType.VISUAL_SEARCH,
                    null,
                    null,
                    null,
                    null,
                    event.getFilename(),
                    event.getBoundingBox());

            if (!addedProductListHostFragment.isAdded()) {
                // Unlike the other product-list pushes, this one uses the literal tag
                // "ProductListHostFragment".
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, addedProductListHostFragment, "ProductListHostFragment")
                        .addToBackStack("ProductListHostFragment")
                        .commit();
            }
            EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart also delivers any pending sticky events to the sticky handlers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onOpenSingleProductDetailPage(OpenSingleProductDetailPage event) {
        // The event is removed before the tab check, so it is cleared whichever tab it names; only
        // the HOME tab opens the page here.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getTabId() == TabId.HOME) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, SingleProductDetailFragment.newInstance(event.getProductId()))
                    .addToBackStack("SingleProductDetailFragment")
                    .commit();
            EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
        }
    }

    @Subscribe
    public void onOpenSizeReminderPage(OpenSizeReminderPage event) {
        // This handler is not sticky, so it acts only on events posted while this host is started,
        // and only for the HOME tab.
        if (event.getTabId() == TabId.HOME) {
            SizeReminderFragment sizeReminderFragment = SizeReminderFragment.newInstance(event.getSizes());
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, sizeReminderFragment)
                    .addToBackStack(sizeReminderFragment.TAG)
                    .commit();
            EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_host;
    }
}
