/*
 * Hosts the category tab's own navigation inside a child fragment container. The tab fragment sits
 * at the root, and subcategory lists, category pages, product lists, search, barcode search,
 * product detail and size reminder screens are stacked on top in response to event bus events.
 * After most pushes it posts PushFragmentToPopBackStackEvent carrying itself, and
 * CategoryBackStackPopEvent pops one entry. It stays subscribed from onCreate to onDestroy. A
 * sticky VisualSearchEvent is picked up in onStart, but only when the category tab is current.
 */
package com.branotra.koton.ui.category;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.branotra.koton.R;
import com.branotra.koton.events.BarcodeClickFromCategoryTab;
import com.branotra.koton.events.CategoryBackStackPopEvent;
import com.branotra.koton.events.CategoryTabCategoryClickEvent;
import com.branotra.koton.events.ChildCategoryClickedEvent;
import com.branotra.koton.events.GoToProductListFromCategoryTabEvent;
import com.branotra.koton.events.OpenSingleProductDetailPage;
import com.branotra.koton.events.OpenSizeReminderPage;
import com.branotra.koton.events.PushFragmentToPopBackStackEvent;
import com.branotra.koton.events.SearchClickFromCategoryTab;
import com.branotra.koton.events.SearchFromCategoryTabEvent;
import com.branotra.koton.events.VisualSearchEvent;
import com.branotra.koton.model.Category;
import com.branotra.koton.model.Component;
import com.branotra.koton.model.Container;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryHostFragment extends BaseFragment {

    public CategoryHostFragment() {
    }

    public static CategoryHostFragment newInstance() {

        CategoryHostFragment fragment = new CategoryHostFragment();
        Bundle args = new Bundle();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_host;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onStart keeps these handlers live while the fragment
        // is stopped, until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A sticky event posted before this start is still delivered here; onVisualSearchSuccess
        // only removes it when the category tab is current, so otherwise it waits for a later
        // start.
        VisualSearchEvent stickyEvent = EventBus.getDefault().getStickyEvent(VisualSearchEvent.class);
        if (stickyEvent != null) {
            onVisualSearchSuccess(stickyEvent);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CategoryTabFragment categoryTabFragment = CategoryTabFragment.newInstance();
        // Pops any earlier tab fragment entry and everything above it. The pop is queued ahead of
        // the commit below, so a recreated view ends with a single root entry.
        getChildFragmentManager().popBackStack(categoryTabFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // A new instance is never added, so this transaction always runs.
        if (!categoryTabFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, categoryTabFragment, categoryTabFragment.getTag())
                    .addToBackStack(categoryTabFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryClicked(CategoryTabCategoryClickEvent event) {

        // A leaf has no subcategories and no category list but does have a category. It goes
        // straight to a product list through an event that onCategoryClick below handles; anything
        // else opens a subcategory list.
        if (event.getComponent().getSubCategories() == null && event.getComponent().getCategories() == null &&
                event.getComponent().getCategory() != null) {
            EventBus.getDefault().post(
                    new GoToProductListFromCategoryTabEvent(event.getComponent().getCategory().getId(),
                            event.getComponent().getCategory().getName(),
                            event.getComponent().getCategory().getCategoryLink().getQuery()));
            EventUtils.sendViewCategoryEvent(event.getComponent().getCategory());

        } else {
            EventUtils.sendViewCategoryEvent(event.getComponent().getCategory());
            // The click event is handed over whole. Entries with a null name can only be removed
            // by count, through CategoryBackStackPopEvent, or by an inclusive pop of a named entry
            // beneath them.
            SubcategoryListFragment subcategoryListFragment = SubcategoryListFragment.newInstance(event);
            if (!subcategoryListFragment.isAdded()) {
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, subcategoryListFragment,
                                subcategoryListFragment.getTag())
                        .addToBackStack(null)
                        .commit();
            }
            // Announces this host as the owner of the entry just pushed.
            EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryBackStackPopEvent(CategoryBackStackPopEvent event) {
        // Runs at once rather than queued, so the top child is already gone when the handler
        // returns; it returns false and changes nothing on an empty stack.
        getChildFragmentManager().popBackStackImmediate();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildCategoryClickedEvent(ChildCategoryClickedEvent event) {

        // Wraps each category in a component with its category and subcategories.
        // CategoryPageFragment can then show them as banners under a toolbar titled with the
        // parent name; for example, three child categories give a container of three components.
        Container containerResponse = new Container();
        List<Component> components = new ArrayList<>();

        for (Category category : event.getCategories()) {
            Component component = new Component();
            component.setCategory(category.getCategory());
            component.setSubCategories(category.getSubCategories());
            components.add(component);

        }
        containerResponse.setComponents(components);
        containerResponse.setTitle(event.getCategoryName());

        CategoryPageFragment categoryPageFragment = CategoryPageFragment.newInstance(containerResponse, true);
        if (!categoryPageFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, categoryPageFragment, categoryPageFragment.getTag())
                    .addToBackStack(null)
                    .commit();
        }
        EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));

    }

    @Subscribe
    public void onCategoryClick(GoToProductListFromCategoryTabEvent event) {
        Log.d(getClass().getSimpleName(), "onCategoryClickEvent: " + event.getCategoryId());
        // Category listing: the search text and the two visual search values are null, while the
        // id, name and link query fill the rest.
        ProductListHostFragment productListFragment = ProductListHostFragment.newInstance(ProductListType.CATEGORY,
                null, event.getCategoryId(), event.getCategoryName(), event.getQuery(),
                null, null);
        if (!productListFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, productListFragment, productListFragment.getTag())
                    .addToBackStack("ProductListHostFragment")
                    .commit();
        }
        EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
    }

    @Subscribe
    public void onSearchBarClick(SearchClickFromCategoryTab barClick) {
        // Each click builds a new instance, so repeated clicks stack repeated copies.
        SearchFragment searchFragment = new SearchFragment();
        if (!searchFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, searchFragment, searchFragment.getTag())
                    .addToBackStack(null)
                    .commit();
        }
        EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
    }

    @Subscribe
    public void onBarcodeClick(BarcodeClickFromCategoryTab barcodeClick) {
        BarcodeSearchFragment searchFragment = new BarcodeSearchFragment();
        if (!searchFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, searchFragment, searchFragment.getTag())
                    .addToBackStack(null)
                    .commit();
        }
        EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
    }

    @Subscribe
    public void onSearchEvent(SearchFromCategoryTabEvent searchEvent) {
        // Search uses replace, so the current top fragment's view is removed rather than left
        // underneath; back brings it back.
        ProductListHostFragment productListFragment = ProductListHostFragment.newInstance(ProductListType.SEARCH, searchEvent.getSearchText(),
                null, null, null, null, null);
        if (!productListFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, productListFragment, productListFragment.getTag())
                    .addToBackStack("ProductListHostFragment")
                    .commit();
        }
        EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
    }

    @Subscribe
    public void onOpenSingleProductDetailPage(OpenSingleProductDetailPage event) {

        // Events aimed at other tabs are ignored here.
        if (event.getTabId() == TabId.CATEGORY) {
            if (getActivity() != null) {
                // The activity's back handling runs first, and only then is the detail page added,
                // so that back press cannot remove the new page.
                getActivity().onBackPressed();
            }
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, SingleProductDetailFragment.newInstance(event.getProductId()))
                    .addToBackStack("SingleProductDetailFragment")
                    .commit();
            EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
        }
    }

    @Subscribe
    public void onOpenSizeReminderPage(OpenSizeReminderPage event) {

        // Named with the fragment's TAG so the size reminder entry can be found by name later.
        if (event.getTabId() == TabId.CATEGORY) {
            SizeReminderFragment sizeReminderFragment =
                    SizeReminderFragment.newInstance(event.getSizes());

            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, sizeReminderFragment)
                    .addToBackStack(sizeReminderFragment.TAG)
                    .commit();
            EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
        }
    }

    /**
     * Consumed only when the host sits in MainActivity with the category tab current. Removing the
     * sticky event first stops a later onStart from opening a second result list; the filename and
     * bounding box go to a VISUAL_SEARCH list.
     */
    public void onVisualSearchSuccess(VisualSearchEvent visualSearchEvent) {
        if (getActivity() instanceof MainActivity &&
                ((MainActivity) getActivity()).getCurrentTab() == TabId.CATEGORY) {
            EventBus.getDefault().removeStickyEvent(visualSearchEvent);
            ProductListHostFragment productListFragment = ProductListHostFragment.newInstance(
                    ProductListType.VISUAL_SEARCH, null, null, null, null,
                    visualSearchEvent.getFilename(), visualSearchEvent.getBoundingBox());
            if (!productListFragment.isAdded()) {
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, productListFragment, productListFragment.getTag())
                        .addToBackStack("ProductListHostFragment")
                        .commit();
            }
            EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
        }
    }
}
