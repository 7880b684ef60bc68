/*
 * Shows the options of one filter group as rows whose check icon toggles each option's selected
 * flag. The group is found by matching the title from the arguments against the parent
 * ProductListHostFragment's filters. Closing or confirming builds a filter string from the
 * empty-filter id followed by the id of each selected option and asks the host for page 1 of the
 * current list type. Confirming also sets the host's isSendEvent flag and calls
 * ShowProductsClickedFromSubFilter. A RefreshSubFilterListEvent rebuilds the rows between
 * onViewCreated and onDestroyView.
 */
package com.branotra.koton.ui.productlist.filter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.branotra.koton.R;
import com.branotra.koton.events.RefreshSubFilterListEvent;
import com.branotra.koton.model.Filter;
import com.branotra.koton.model.FilterItem;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.productlist.ProductListHostFragment;
import com.branotra.koton.ui.productlist.ProductListType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SubFilterFragment extends BaseFragment {

    private static final String BUNDLE_KEY_FILTER_ITEMS = "BUNDLE_KEY_FILTER_ITEMS";
    private static final String BUNDLE_KEY_FILTER_NAME = "BUNDLE_KEY_FILTER_NAME";
    private static final String BUNDLE_KEY_EMPTY_FILTER_ID = "BUNDLE_KEY_EMPTY_FILTER_ID";
    private static final String BUNDLE_KEY_CURRENT_FILTER = "BUNDLE_KEY_CURRENT_FILTER";
    List<FilterItem> filterItems;
    String filterName;
    /**
     * Serves as the prefix of the query built in getFilteredProducts, and it must be non-null
     * because String.concat throws on null.
     */
    String emptyFilterId;
    String currentFilter;
    @BindView(R.id.scrollView)
    LinearLayout scrollView;
    @BindView(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;
    ProductListHostFragment productListHostFragment;

    public static SubFilterFragment newInstance(ArrayList<FilterItem> subFilters, String filterName, String emptyFilterId, String currentFilter) {
        SubFilterFragment fragment = new SubFilterFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY_FILTER_ITEMS, subFilters);
        args.putString(BUNDLE_KEY_FILTER_NAME, filterName);
        args.putString(BUNDLE_KEY_EMPTY_FILTER_ID, emptyFilterId);
        args.putString(BUNDLE_KEY_CURRENT_FILTER, currentFilter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Initialize variables
        if (getArguments() != null) {
            // Without arguments filterName stays null, no host title equals null, and the screen
            // shows no rows.
            filterName = getArguments().getString(BUNDLE_KEY_FILTER_NAME);
            emptyFilterId = getArguments().getString(BUNDLE_KEY_EMPTY_FILTER_ID);
            currentFilter = getArguments().getString(BUNDLE_KEY_CURRENT_FILTER);

            tv_toolbar_title.setText(filterName);
        }

        populateFilterList();

        //EventBus register
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void populateFilterList() {

        //Clean all views
        scrollView.removeAllViews();

        // Uses the host filter whose title equals filterName, or no rows when none matches. The
        // field is refreshed on every rebuild, and getFilteredProducts reads it.
        filterItems = getFilterItemList(filterName);
        // A title with no match yields an empty list instead of null, so this loop and
        // getFilteredProducts can still iterate it.
        if (filterItems == null) {
            filterItems = new ArrayList<>();
        }
        for (int i = 0; i < filterItems.size(); i++) {
            final FilterItem filterItem = filterItems.get(i);

            //initiate view
            final RelativeLayout filter_item = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.subfilter_item, scrollView, false);
            TextView filter_tv_name = filter_item.findViewById(R.id.tv_filter_name);
            final ImageView filter_iv_isSelected = filter_item.findViewById(R.id.iv_filter_selected);

            //Check if filters is selected
            if (filterItem.isSelected()) {
                filter_iv_isSelected.setVisibility(View.VISIBLE);
            } else {
                filter_iv_isSelected.setVisibility(View.GONE);
            }

            filter_tv_name.setText(filterItem.getFilterValue());

            filter_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon's visibility holds the toggle state. GONE becomes VISIBLE and the
                    // item is set selected, while VISIBLE becomes GONE and the item is set
                    // unselected, so the icon and the model change together.
                    filter_iv_isSelected.setVisibility((filter_iv_isSelected.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
                    filterItem.setSelected((filter_iv_isSelected.getVisibility() == View.VISIBLE) ? true : false);

                    // isChangedFilter is static on ProductListHostFragment, so the flag is shared
                    // by the whole class instead of kept for each host instance.
                    ProductListHostFragment.isChangedFilter = true;
                }
            });

            //Add view to scroll view
            scrollView.addView(filter_item);
        }
    }

    /**
     * Returns the items of the first filter whose title equals name, so when titles repeat, the
     * later groups are never shown.
     */
    private List<FilterItem> getFilterItemList(String name) {
        for (int i = 0; i < productListHostFragment.getFilters().size(); i++) {
            if (productListHostFragment.getFilters().get(i).getFilterTitle().equals(name)) {
                return productListHostFragment.getFilters().get(i).getItems();
            }
        }
        return null;
    }

    /**
     * Looks through every filter titled filterName for an item with filterId and sets that item's
     * selection, returning at the first match. When nothing matches, nothing changes.
     */
    private void updateFilterSelectedStatus(String filterId, boolean isSelected) {
        for (int i = 0; i < productListHostFragment.getFilters().size(); i++) {
            if (productListHostFragment.getFilters().get(i).getFilterTitle().equals(filterName)) {
                for (int j = 0; j < productListHostFragment.getFilters().get(i).getItems().size(); j++) {
                    if (productListHostFragment.getFilters().get(i).getItems().get(j).getFilterId().equals(filterId)) {
                        productListHostFragment.getFilters().get(i).getItems().get(j).setSelected(isSelected);
                        return;
                    }
                }
            }
        }
    }

    /**
     * The query is sent before the back press, while onDetach hasn't yet cleared
     * productListHostFragment, which getFilteredProducts reads.
     */
    @OnClick(R.id.iv_back_arrow)
    public void onClose() {
        getFilteredProducts();
        getActivity().onBackPressed();
    }

    @OnClick(R.id.tv_show_filtered_products)
    public void onShowFilteredProducts() {
        // The flag is set before the request and the host callback, so both run with it already
        // true.
        ProductListHostFragment.isSendEvent = true;
        getFilteredProducts();
        productListHostFragment.ShowProductsClickedFromSubFilter();
    }

    /**
     * Appends the selected option ids to emptyFilterId in list order with no separator. A prefix
     * "a" with options "b" and "c" selected gives "abc", and with none selected only the prefix is
     * sent.
     */
    private void getFilteredProducts() {
        String filerQuery = "".concat(emptyFilterId);
        for (int i = 0; i < filterItems.size(); i++) {
            if (filterItems.get(i).isSelected()) {
                filerQuery = filerQuery.concat(filterItems.get(i).getFilterId());
            }
        }

        // Always asks for page 1. VISUAL_SEARCH keeps its upload and box, and any other list type
        // sends nothing.
        if (productListHostFragment.getProductListType() == ProductListType.SEARCH) {
            productListHostFragment.getSearchProducts(productListHostFragment.getSearchText(), productListHostFragment.getSelectedSortingOption(), productListHostFragment.getCurrentQuery(), filerQuery, 1);
        } else if (productListHostFragment.getProductListType() == ProductListType.CATEGORY) {
            productListHostFragment.getCategoryProducts(productListHostFragment.getCategoryId(), productListHostFragment.getSelectedSortingOption(), productListHostFragment.getCurrentQuery(), filerQuery, 1);
        } else if (productListHostFragment.getProductListType() == ProductListType.VISUAL_SEARCH) {
            productListHostFragment.visualSearch(productListHostFragment.getSelectedSortingOption(), productListHostFragment.getCurrentQuery(), filerQuery, 1);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof ProductListHostFragment) {
            productListHostFragment = (ProductListHostFragment) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        productListHostFragment = null;
    }

    /**
     * Looks the filter up again by filterName and redraws each icon from the item's selected flag.
     * With EventBus's default posting mode it runs on the poster's thread, which must be the main
     * thread for these view changes.
     */
    @Subscribe
    public void onRefreshSubFilterListEvent(RefreshSubFilterListEvent event) {
        populateFilterList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //EventBus unregister
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_filter;
    }
}
