/*
 * Lists every filter group of the parent ProductListHostFragment as a row with its title and
 * either its selected text in bold or a hint-colored "all" label, and hands a tapped row's options
 * to the host. The host reference comes from onAttach and is read by the row builder, the clear
 * action and each row's click, so the fragment must sit directly under a ProductListHostFragment.
 * While the view exists the fragment is registered with EventBus, and a RefreshFilterListEvent
 * rebuilds the rows. Closing or confirming pops the screen and posts a SendFilterEvent, and the
 * nav bar stays hidden while the view is up.
 */
package com.branotra.koton.ui.productlist.filter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.branotra.koton.R;
import com.branotra.koton.events.RefreshFilterListEvent;
import com.branotra.koton.events.SendFilterEvent;
import com.branotra.koton.model.Filter;
import com.branotra.koton.model.FilterItem;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.ui.productlist.ProductListHostFragment;
import com.branotra.koton.ui.productlist.ProductListType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FilterFragment extends BaseFragment {

    private static final String BUNDLE_KEY_FILTER = "BUNDLE_KEY_FILTER";
    public List<Filter> filters;
    /**
     * Set in onAttach only when the direct parent is a ProductListHostFragment, and nulled again
     * in onDetach.
     */
    ProductListHostFragment productListHostFragment;
    @BindView(R.id.scrollView)
    LinearLayout scrollView;

    /**
     * Arguments survive re-creation of the fragment by the framework, unlike values passed to a
     * constructor.
     */
    public static FilterFragment newInstance(ArrayList<Filter> filters) {
        FilterFragment fragment = new FilterFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY_FILTER, filters);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Initialize variables
        if (getArguments() != null) {
            filters = (List<Filter>) getArguments().getSerializable(BUNDLE_KEY_FILTER);
        }

        // Relies on productListHostFragment being set by onAttach, because the rows are built from
        // the host's getFilters().
        populateFilterList();

        //Register EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws when an already registered subscriber registers again, so the guard
            // keeps a repeated onViewCreated from failing.
            EventBus.getDefault().register(this);
        }

        //Hide nav bar
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideNav();
        }
    }

    /**
     * Clearing first lets a refresh rebuild the rows without appending a second copy of each one,
     * and every row shows the filter's current selected text.
     */
    private void populateFilterList() {

        //Clean all views
        scrollView.removeAllViews();

        for (int i = 0; i < productListHostFragment.getFilters().size(); i++) {
            // Each row is inflated against scrollView with attachToRoot false, so it takes the
            // container's layout params but is added only by the addView at the end of the loop.
            final Filter filterItem = productListHostFragment.getFilters().get(i);

            //initiate view
            final RelativeLayout filter_item = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.filter_item, scrollView, false);
            TextView filter_tv_value = filter_item.findViewById(R.id.tv_filter_value);
            TextView filter_tv_name = filter_item.findViewById(R.id.tv_filter_name);

            filter_tv_name.setText(filterItem.getFilterTitle());

            //Check if filters isn't selected
            if (filterItem.getSelectedText() == null || filterItem.getSelectedText().length() == 0) {
                filter_tv_value.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_hint));
                filter_tv_value.setText(getString(R.string.product_filter_all));
                // Typeface.create with the current typeface keeps the font family from the layout
                // and changes only the style: normal here, bold in the selected branch.
                filter_tv_value.setTypeface(Typeface.create(filter_tv_value.getTypeface(), Typeface.NORMAL));
            } else {
                filter_tv_value.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                filter_tv_value.setText(filterItem.getSelectedText());
                filter_tv_value.setTypeface(Typeface.create(filter_tv_value.getTypeface(), Typeface.BOLD));
            }

            // The listener captures this iteration's final filterItem, so each row passes its own
            // filter's items, title and empty-filter id to the host.
            filter_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productListHostFragment.onOpenSubfilterFilterClick(filterItem.getItems(), filterItem.getFilterTitle(), filterItem.getEmptyFilterId());
                }
            });

            //Add view to scroll view
            scrollView.addView(filter_item);
        }
    }

    /**
     * Joins the values of selected items with ", " by appending a trailing marker and deleting it.
     * With A and C selected the text goes from "A, C, " to "A, C, x" and then to "A, C".
     */
    private String prepareFilterValueText(List<FilterItem> items) {
        String returnText = "";

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                returnText = returnText + items.get(i).getFilterValue() + ", ";
            }
        }

        returnText = returnText + "x";
        returnText = returnText.replace(", x", "");

        return returnText;
    }

    /**
     * Treats no selection and a full selection alike. With three items, 0 or 3 selected gives true
     * and 1 or 2 gives false. A one-item list with its item selected is the exception and gives
     * false, while an empty list has a count of 0 and gives true.
     */
    private boolean isAllSelected(List<FilterItem> items) {
        int count = 0;
        boolean returnValue = false;

        for (FilterItem item : items) {
            if (item.isSelected()) {
                count++;
            }
        }

        // A single selected option of a single-option list doesn't count as all
        if (items.size() == 1 && count == 1) {
            return false;
        }

        // Check if no option or all options are selected
        if (count == 0 || count == items.size()) {
            return true;
        }

        return returnValue;
    }

    /**
     * Restores the nav bar hidden in onViewCreated, pops this screen and then posts
     * SendFilterEvent. Nothing happens when the fragment has no activity.
     */
    @OnClick(R.id.iv_back_arrow)
    public void onClose() {
        if (getActivity() != null) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showNav();
            }
            getActivity().onBackPressed();
            EventBus.getDefault().post(new SendFilterEvent());
        }
    }

    /**
     * Re-queries from page 1 with the host's clean-all filter string. VISUAL_SEARCH keeps its upload
     * and box, and any other list type sends nothing.
     */
    @OnClick(R.id.tv_clear_filter)
    public void onClearFilter() {
        if (productListHostFragment.getProductListType() == ProductListType.SEARCH) {
            productListHostFragment.getSearchProducts(productListHostFragment.getSearchText(), productListHostFragment.getSelectedSortingOption(), productListHostFragment.getCurrentQuery(), productListHostFragment.getCleanAllFilterString(), 1);
        } else if (productListHostFragment.getProductListType() == ProductListType.CATEGORY) {
            productListHostFragment.getCategoryProducts(productListHostFragment.getCategoryId(), productListHostFragment.getSelectedSortingOption(), productListHostFragment.getCurrentQuery(), productListHostFragment.getCleanAllFilterString(), 1);
        } else if (productListHostFragment.getProductListType() == ProductListType.VISUAL_SEARCH) {
            productListHostFragment.visualSearch(productListHostFragment.getSelectedSortingOption(), productListHostFragment.getCurrentQuery(), productListHostFragment.getCleanAllFilterString(), 1);
        }
    }

    /**
     * Pops the screen and posts SendFilterEvent like onClose, and leaves restoring the nav bar to
     * onDestroyView.
     */
    @OnClick(R.id.tv_show_filtered_products)
    public void onShowFilteredProducts() {
        getActivity().onBackPressed();
        EventBus.getDefault().post(new SendFilterEvent());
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
     * Uses EventBus's default posting mode, so the handler runs on the thread that posts the
     * event. Because it rebuilds views, the event has to be posted from the main thread.
     */
    @Subscribe
    public void onRefreshFilterListEvent(RefreshFilterListEvent event) {
        populateFilterList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //EventBus unregister
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        //Show nav bar
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showNav();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_filter;
    }
}
