/*
 * Hosts a product list filled from a category, a text search or a visual search, and holds the
 * data its child screens read: products, pagination, filters, sorting options and the current
 * query. Loads begin in onViewCreated or in the public get and search methods, which send requests
 * tagged with this fragment's uuid. The matching bus handler stores the response and posts refresh
 * events so the child screens rebind. Filter, sub-filter and size reminder screens are added over
 * the list in the child container. onSaveInstanceState and the restore branch of onViewCreated
 * share key names, and two static flags gate product list analytics.
 */
package com.branotra.koton.ui.productlist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.branotra.koton.R;
import com.branotra.koton.core.TitleWebviewActivity;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.BindProductListScreenEvent;
import com.branotra.koton.events.GetProductsError;
import com.branotra.koton.events.GetProductsSuccess;
import com.branotra.koton.events.OpenSingleProductDetailPage;
import com.branotra.koton.events.PushFragmentToPopBackStackEvent;
import com.branotra.koton.events.RefreshFilterListEvent;
import com.branotra.koton.events.RefreshSubFilterListEvent;
import com.branotra.koton.events.ResetAndScrollUpEvent;
import com.branotra.koton.events.SearchProductsSuccess;
import com.branotra.koton.events.SendFilterEvent;
import com.branotra.koton.events.VisualSearchSuccess;
import com.branotra.koton.model.Filter;
import com.branotra.koton.model.FilterItem;
import com.branotra.koton.model.NetworkErrorEvent;
import com.branotra.koton.model.PaginationModel;
import com.branotra.koton.model.Product;
import com.branotra.koton.model.ProductModel;
import com.branotra.koton.model.RedirectionModel;
import com.branotra.koton.model.SizeListItemModel;
import com.branotra.koton.model.SortingOption;
import com.branotra.koton.model.request.ProductListRequest;
import com.branotra.koton.model.request.VisualSearchProductListRequest;
import com.branotra.koton.model.response.BaseProductListResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.FindInStoreActivity;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.ui.productlist.filter.FilterFragment;
import com.branotra.koton.ui.productlist.filter.SubFilterFragment;
import com.branotra.koton.ui.productlist.zoom.ZoomActivity;
import com.branotra.koton.utils.CustomerUtils;
import com.branotra.koton.utils.event.EventUtils;
import com.branotra.koton.utils.event.trackers.FacebookContentHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductListHostFragment extends BaseFragment {
    public static final String TAG = "ProductListHostFragment";
    /**
     * Describe the current list; they are set from arguments, from saved state or by the load
     * methods, and written back in onSaveInstanceState.
     */
    String categoryId;
    String categoryName;
    String searchText;
    String selectedFilterIds;
    String fileName;
    /**
     * Upload name and box of a visual search, kept so later pages and sort or filter changes
     * repeat the same search.
     */
    String boundingBox;
    /**
     * Sort key sent with visual search requests; only the four-argument visualSearch changes it.
     */
    String visualSearchSort;
    /**
     * Load-more overlay, bound by the view binding class; shown while a page after the first is
     * loading.
     */
    @BindView(R.id.progressLayout)
    RelativeLayout progressLayout;
    /**
     * Static, so every instance shares them. When isSendEvent is set, the next category response
     * sends list and filtering analytics at once and clears both flags; otherwise
     * onSendFilterEvent sends them later while isChangedFilter is set.
     */
    public static Boolean isChangedFilter=false;
    public static Boolean isSendEvent=false;


    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getSelectedFilterIds() {
        return selectedFilterIds;
    }

    public void setSelectedFilterIds(String selectedFilterIds) {
        this.selectedFilterIds = selectedFilterIds;
    }

    private ProductListType productListType;
    public ProductListType getProductListType() {
        return productListType;
    }

    public void setProductListType(ProductListType productListType) {
        this.productListType = productListType;
    }

    /**
     * Replaced by each response without a redirection; null until the first one arrives, so the
     * filter screen cannot open before then.
     */
    private List<Filter> filters;
    public List<Filter> getFilters() {
        return filters;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }

    private List<SortingOption> sortingOptions;
    public List<SortingOption> getSortingOptions() {
        return sortingOptions;
    }
    public void setSortingOptions(List<SortingOption> sortingOptions) {
        this.sortingOptions = sortingOptions;
    }

    /**
     * Grows as later pages are appended; a first page replaces it.
     */
    private List<Product> products;
    public List<Product> getProducts() {
        // Created empty on demand, so appending and counting work before any response and after
        // onDestroy drops the list.
        if (products == null) {
            products = new ArrayList<>();
        }
        return products;
    }
    private PaginationModel pagination;
    public PaginationModel getPagination() {
        return pagination;
    }
    public void setPagination(PaginationModel pagination) {
        this.pagination = pagination;
    }
    private String currentQuery;

    public String getCurrentQuery() {
        return currentQuery;
    }
    public void setCurrentQuery(String currentQuery) {
        this.currentQuery = currentQuery;
    }
    public void setProducts(List<Product> products) {
        this.products = products;
    }
    /**
     * Kept across recreation under KEY_CURRENT_POSITION; only the setter and saved state change it
     * here.
     */
    private int currentPosition;
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
    // Constants

    private static final String KEY_PRODUCTS = "KEY_PRODUCTS";
    /**
     * Saved-state keys; the other keys are plain strings shared by the arguments and the saved
     * bundle, so newInstance, onViewCreated and onSaveInstanceState must spell them the same.
     */
    private static final String KEY_PAGINATION = "KEY_PAGINATION";
    private static final String KEY_CURRENT_POSITION = "com.google.samples.gridtopager.key.currentPosition";




    /**
     * Only non-null values are stored, so a missing one reads back as null in onViewCreated.
     * Selected filter ids and the visual search sort are never passed here and start out null.
     */
    public static ProductListHostFragment newInstance(ProductListType productListType, String searchText, String categoryId, String categoryName, String query, String fileName, String boundingBox) {
        ProductListHostFragment productListHostFragment = new ProductListHostFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_KEY_PRODUCT_LIST_TYPE", productListType);
        if (categoryId != null) {
            bundle.putSerializable("BUNDLE_KEY_CATEGORY_ID", categoryId);
        }
        if (searchText != null) {
            bundle.putString("BUNDLE_KEY_SEARCH_TEXT", searchText);
        }
        if (categoryName != null) {
            bundle.putString("BUNDLE_KEY_CATEGORY_NAME", categoryName);
        }
        if (query != null) {
            bundle.putString("BUNDLE_KEY_QUERY", query);
        }
        if (fileName != null) {
            bundle.putString("BUNDLE_KEY_FILENAME", fileName);
        }
        if (boundingBox != null) {
            bundle.putString("BUNDLE_KEY_BOUNDING_BOX", boundingBox);
        }
        productListHostFragment.setArguments(bundle);
        return productListHostFragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_list_host;
    }
    /**
     * Registers for bus events before any request so no response is missed. After recreation all
     * list state comes back from saved state and no request or child fragment is started. On first
     * creation the list type picks the request: category with the given query, search with an
     * empty query, or visual search with file and box, each for page 1. The list fragment is then
     * put in the container and added to the child back stack under TAG.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventBus();
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(KEY_CURRENT_POSITION, 0);
            setProductListType((ProductListType) savedInstanceState.getSerializable("BUNDLE_KEY_PRODUCT_LIST_TYPE"));
            setCategoryId(savedInstanceState.getString("BUNDLE_KEY_CATEGORY_ID"));
            setSearchText(savedInstanceState.getString("BUNDLE_KEY_SEARCH_TEXT"));
            setCategoryName(savedInstanceState.getString("BUNDLE_KEY_CATEGORY_NAME"));
            setCurrentQuery(savedInstanceState.getString("BUNDLE_KEY_QUERY"));
            setSelectedFilterIds(savedInstanceState.getString("BUNDLE_KEY_SELECTED_FILTER_IDS"));
            fileName = savedInstanceState.getString("BUNDLE_KEY_FILENAME");
            boundingBox = savedInstanceState.getString("BUNDLE_KEY_BOUNDING_BOX");
            visualSearchSort = savedInstanceState.getString("BUNDLE_KEY_VISUAL_SEARCH_SORT");
            sortingOptions = savedInstanceState.getParcelableArrayList("BUNDLE_KEY_SORTING_OPTIONS");
            filters = (List<Filter>) savedInstanceState.getSerializable("BUNDLE_KEY_FILTERS");
            products = (List<Product>) savedInstanceState.getSerializable(KEY_PRODUCTS);
            pagination = (PaginationModel) savedInstanceState.getSerializable(KEY_PAGINATION);
        } else {
            setProductListType((ProductListType) getArguments().getSerializable("BUNDLE_KEY_PRODUCT_LIST_TYPE"));
            setCategoryId(getArguments().getString("BUNDLE_KEY_CATEGORY_ID"));
            setSearchText(getArguments().getString("BUNDLE_KEY_SEARCH_TEXT"));
            setCategoryName(getArguments().getString("BUNDLE_KEY_CATEGORY_NAME"));
            setCurrentQuery(getArguments().getString("BUNDLE_KEY_QUERY"));

            if (getProductListType() == ProductListType.CATEGORY) {
                getCategoryProducts(getCategoryId(), null, getCurrentQuery(), "", 1);
            } else if (getProductListType() == ProductListType.SEARCH) {
                getSearchProducts(getSearchText(), null, "", "", 1);
            } else if (getProductListType() == ProductListType.VISUAL_SEARCH) {
                fileName = getArguments().getString("BUNDLE_KEY_FILENAME");
                boundingBox = getArguments().getString("BUNDLE_KEY_BOUNDING_BOX");
                visualSearch(fileName, boundingBox, 1);
            }

            ProductListFragment productListFragment = ProductListFragment.newInstance(productListType, searchText, categoryId);
            if (!productListFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, productListFragment, productListFragment.getTag())
                        .addToBackStack(ProductListHostFragment.TAG)
                        .commit();
            }
        }
    }
    /**
     * Sends one visual search request of 20 results for the given page, reusing the stored sort,
     * query and selected filter ids. Page 1 shows the full progress bar and any later page the
     * load-more bar; the result comes back as VisualSearchSuccess.
     */
    public void visualSearch(String fileName, String boundingBox, int page) {
        VisualSearchProductListRequest request = new VisualSearchProductListRequest(fileName, false, boundingBox, page, 20);
        request.setSort(visualSearchSort);
        request.setQuery(getCurrentQuery());
        request.setSelectedFilterIds(getSelectedFilterIds());
        if (page == 1) {
            showProgressBar();
        } else {
            showLoadMoreProgressBar();
        }
        DataManager.getProductsVS(request, getUuid());
    }
    /**
     * Sort and filter changes of a visual search list: the same upload and box, page by page.
     */
    public void visualSearch(String sort, String query, String selectedFilterIds, int page) {
        // Stored first, so this request, later pages and saved state all carry the new sort and
        // filters.
        visualSearchSort = sort;
        setCurrentQuery(query);
        setSelectedFilterIds(selectedFilterIds);
        visualSearch(fileName, boundingBox, page);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        products = null;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_POSITION, currentPosition);
        outState.putSerializable("BUNDLE_KEY_PRODUCT_LIST_TYPE", productListType);
        outState.putString("BUNDLE_KEY_CATEGORY_ID", categoryId);
        outState.putString("BUNDLE_KEY_SEARCH_TEXT", searchText);
        outState.putString("BUNDLE_KEY_CATEGORY_NAME", categoryName);
        outState.putString("BUNDLE_KEY_QUERY", currentQuery);
        outState.putString("BUNDLE_KEY_SELECTED_FILTER_IDS", selectedFilterIds);
        outState.putString("BUNDLE_KEY_FILENAME", fileName);
        outState.putString("BUNDLE_KEY_BOUNDING_BOX", boundingBox);
        outState.putString("BUNDLE_KEY_VISUAL_SEARCH_SORT", visualSearchSort);
        outState.putParcelableArrayList("BUNDLE_KEY_SORTING_OPTIONS", (ArrayList<SortingOption>) sortingOptions);
        outState.putSerializable("BUNDLE_KEY_FILTERS", (Serializable) filters);
        outState.putSerializable(KEY_PRODUCTS, (Serializable) products);
        outState.putSerializable(KEY_PAGINATION, pagination);
    }
    public void onOpenFilterClick() {
        // Does nothing until a response has set filters. The filter screen gets its own copy of
        // the list and is added over the product list rather than replacing it, so going back
        // shows the list as it was.
        if (getFilters() != null) {
            FilterFragment filterFragment = FilterFragment.newInstance(new ArrayList<>(getFilters()));
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, filterFragment)
                    .addToBackStack(filterFragment.TAG)
                    .commit();
            // Posted after each overlay screen is committed, carrying this host.
            EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
        }
    }

    public void onOpenSubfilterFilterClick(List<FilterItem> filterItems, String filterName, String subFilterName) {
        // The sub-filter screen receives the selection string of every other filter, built by
        // getCurrentFilterString.
        SubFilterFragment subFilterFragment = SubFilterFragment.newInstance(new ArrayList<>(filterItems), filterName, subFilterName, getCurrentFilterString(filterName));

        getChildFragmentManager().beginTransaction()
                .add(R.id.fragment_container, subFilterFragment)
                .addToBackStack(subFilterFragment.TAG)
                .commit();

        EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
    }

    /**
     * Builds a selection string from each filter except the one titled filterName: its
     * empty-filter id, then the ids of its selected items, then a colon. Example: filters Color
     * (empty id E1, items R and B selected) and Size; for filterName Size the result is E1RB:.
     * Titles are compared exactly.
     */
    private String getCurrentFilterString(String filterName) {
        String response = "";
        for (int i = 0; i < getFilters().size(); i++) {
            Filter filter = getFilters().get(i);
            if (!filter.getFilterTitle().equals(filterName)) {
                response = response.concat(filter.getEmptyFilterId());
                for (FilterItem filterItem : filter.getItems()) {
                    if (filterItem.isSelected()) {
                        response = response.concat(filterItem.getFilterId());
                    }
                }
                response = response.concat(":");
            }
        }
        return response;
    }

    /**
     * Gives each filter's empty-filter id followed by a colon, so filters with empty ids E1 and E2
     * give E1:E2:, and no filters give an empty string. Needs filters from a loaded response.
     */
    public String getCleanAllFilterString() {
        String response = "";
        for (int i = 0; i < getFilters().size(); i++) {
            response = response.concat(getFilters().get(i).getEmptyFilterId()).concat(":");
        }
        return response;
    }

    /**
     * Expects the sub-filter screen on top of the filter screen, so two back presses return to the
     * list.
     */
    public void ShowProductsClickedFromSubFilter() {
        getActivity().onBackPressed();//onBackPress of SubFilterFragment
        getActivity().onBackPressed();//onBackPress of FilterFragment
    }

    /**
     * Returns the key of the first sorting option whose selected message is the string true, or
     * null when none is. Needs sorting options from a loaded response.
     */
    public String getSelectedSortingOption() {
        for (int i = 0; i < getSortingOptions().size(); i++) {
            if (getSortingOptions().get(i).getSelectedMessage().equals("true"))
                return getSortingOptions().get(i).getKey();
        }
        return null;
    }

    /**
     * Switches the host to category mode and records the selected filter ids before sending, so
     * saved state keeps them. Page 1 shows the full progress bar and later pages the load-more
     * bar; the result arrives as GetProductsSuccess.
     */
    public void getCategoryProducts(String categoryId, String sort, String query, String selectedFilterIds, int page) {
        productListType = ProductListType.CATEGORY;
        ProductListRequest productListRequest = new ProductListRequest(categoryId);
        productListRequest.setPage(page);
        productListRequest.setSort(sort);
        setSelectedFilterIds(selectedFilterIds);
        productListRequest.setSelectedFilterIds(selectedFilterIds);
        productListRequest.setQuery(query);
        if (page == 1) {
            showProgressBar();
        } else {
            showLoadMoreProgressBar();
        }
        DataManager.getProducts(productListRequest, getUuid());
    }

    //-------- Network and data events

    @Subscribe
        public void onProductSuccess(GetProductsSuccess getProductsSuccess) {
        // Handles only responses tagged with this fragment's uuid; both bars are hidden because
        // either may be showing.
        if (getProductsSuccess.getResponse().getUuid().equals(getUuid())) {
            hideProgressBar();
            hideLoadMoreProgressBar();
            productsSuccess(getProductsSuccess.getResponse());
            // Sends analytics now and clears both flags, so onSendFilterEvent stays quiet for this
            // response unless isChangedFilter is set again.
            if (isSendEvent){
                isSendEvent = false;
                isChangedFilter = false;
                EventUtils.sendProductListEvent(getProductsSuccess.getResponse(), getProductsSuccess.getCategoryId());
                EventUtils.sendFilteringEvent(getProductsSuccess.getResponse());}

                // Kept so onSendFilterEvent can send its analytics later.
                this.getProductsSuccess =getProductsSuccess;

        }
    }
    @Subscribe
        public void onVisualSearchSuccess(VisualSearchSuccess visualSearchSuccess) {
        // Same uuid check as category results; no analytics are sent for visual search pages.
        if (visualSearchSuccess.getProductListResponse().getUuid().equals(getUuid())) {
            hideProgressBar();
            hideLoadMoreProgressBar();
            productsSuccess(visualSearchSuccess.getProductListResponse());

        }
    }
    /**
     * Last category response for this host; onSendFilterEvent sends its analytics once and then
     * clears it.
     */
    private GetProductsSuccess getProductsSuccess;
    @Subscribe
    public void onSendFilterEvent(SendFilterEvent sendFilterEvent){
        // Sends only when a response is held and a filter change is flagged; both are cleared
        // afterwards, so a repeated event sends nothing.
        if (getProductsSuccess!=null && isChangedFilter) {
            EventUtils.sendProductListEvent(getProductsSuccess.getResponse(), getProductsSuccess.getCategoryId());
            EventUtils.sendFilteringEvent(getProductsSuccess.getResponse());
            getProductsSuccess=null;
            isChangedFilter=false;
        }
    }

    /**
     * Shared by all three success paths; a response with a redirection is ignored here. Otherwise
     * pagination, query, sorting options and filters are replaced. Current page 0 marks a first
     * page: the list is replaced and a reset-and-scroll event is posted. Any other page is
     * appended after the items already held. Refresh events then tell the filter, sub-filter and
     * list screens to rebind.
     */
    private void productsSuccess(BaseProductListResponse productListResponse) {
        if (productListResponse.getRedirection() == null) {
            setPagination(productListResponse.getPagination());
            setCurrentQuery(productListResponse.getCurrentQuery());
            setSortingOptions(productListResponse.getSortingOptions());
            setFilters(productListResponse.getFilters());
            if (getPagination().getCurrentPage() == 0) {
                setProducts(productListResponse.getProducts());
                EventBus.getDefault().post(new ResetAndScrollUpEvent());
            } else {
                getProducts().addAll(productListResponse.getProducts());
            }
            EventBus.getDefault().post(new RefreshFilterListEvent());
            EventBus.getDefault().post(new RefreshSubFilterListEvent());
            EventBus.getDefault().post(new BindProductListScreenEvent());

        }
    }

    @Subscribe
    public void onSearchSuccess(SearchProductsSuccess searchProductsSuccess) {
        if (searchProductsSuccess.getResponse().getUuid().equals(getUuid())) {
            hideProgressBar();
            hideLoadMoreProgressBar();
            // Only the first non-null target is used, in this order: category code, product code,
            // deeplink, web URL. A category redirect turns this host into a category list and
            // loads page 1 with the redirect's query.
            if (searchProductsSuccess.getResponse().getRedirection() != null) {
                RedirectionModel redirectionModel = searchProductsSuccess.getResponse().getRedirection();
                if (redirectionModel.getCategoryCode() != null) {
                    showProgressBar();
                    setProductListType(ProductListType.CATEGORY);
                    setCategoryId(redirectionModel.getCategoryCode());
                    setCurrentQuery(redirectionModel.getQuery());
                    getCategoryProducts(redirectionModel.getCategoryCode(), null, currentQuery, "", 1);
                } else if (redirectionModel.getProductCode() != null) {
                    // Skipped when detached; the activity must be MainActivity.
                    if (getActivity() != null) {
                        EventBus.getDefault().post(new OpenSingleProductDetailPage(redirectionModel.getProductCode(), ((MainActivity) getActivity()).getCurrentTab()));
                    }
                } else if (redirectionModel.getDeeplink() != null) {
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).openDeeplink(redirectionModel.getDeeplink());
                } else if (redirectionModel.getWebUrl() != null) {
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).openWebView(redirectionModel.getWebUrl());
                }
            } else {
                // The search event is sent only for the first page, with the total count, whether
                // any products came back and content ids of at most the first three; with 2
                // products subList takes indexes 0 and 1.
                if (searchProductsSuccess.getResponse().getPagination().getCurrentPage() == 0) {
                    EventUtils.sendSearchEvent(searchText, searchProductsSuccess.getResponse().getPagination().getTotalResults(),
                            searchProductsSuccess.getResponse().getProducts().size() > 0,
                            FacebookContentHelper.getContentIdListString(searchProductsSuccess.getResponse().getProducts().subList(0, Math.min(3, searchProductsSuccess.getResponse().getProducts().size()))));
                }
                productsSuccess(searchProductsSuccess.getResponse());
            }
        }
    }

    /**
     * Switches to search mode, with the same progress bar rule and filter id bookkeeping as
     * getCategoryProducts; the result arrives as SearchProductsSuccess.
     */
    public void getSearchProducts(String searchText, String sort, String query, String selectedFilterIds, int page) {
        productListType = ProductListType.SEARCH;
        ProductListRequest productListRequest = new ProductListRequest();
        productListRequest.setQuery(query);
        productListRequest.setSearchText(searchText);
        productListRequest.setSort(sort);
        setSelectedFilterIds(selectedFilterIds);
        productListRequest.setSelectedFilterIds(selectedFilterIds);
        productListRequest.setPage(page);

        if (page == 1) {
            showProgressBar();
        } else {
            showLoadMoreProgressBar();
        }
        DataManager.searchProducts(productListRequest, getUuid());
    }

    /**
     * Shows the overlay and starts the rotate animation on its icon; hiding only sets the overlay
     * to GONE.
     */
    private void showLoadMoreProgressBar() {
        progressLayout.setVisibility(View.VISIBLE);
        ImageView iv_progress = progressLayout.findViewById(R.id.iv_progress);
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        iv_progress.startAnimation(rotate);
    }

    private void hideLoadMoreProgressBar() {
        progressLayout.setVisibility(View.GONE);
    }


    @Override
    public void onEvent(NetworkErrorEvent networkErrorEvent) {
        // After the base handling the load-more overlay is hidden, so a failed page request does
        // not leave it showing.
        super.onEvent(networkErrorEvent);
        hideLoadMoreProgressBar();
    }

    /**
     * Only logs the message at debug level.
     */
    public void onGetProductsError(GetProductsError getProductsError) {
        Log.d(TAG, "onGetProductsSuccessError: " + getProductsError.getErrorMessage());
    }


    /**
     * Adds the size reminder screen over the list, the same way as the filter screen.
     */
    public void onOpenSizeReminderClick(List<SizeListItemModel> sizeListItemModelList) {
        SizeReminderFragment sizeReminderFragment = SizeReminderFragment.newInstance(sizeListItemModelList);

        getChildFragmentManager().beginTransaction()
                .add(R.id.fragment_container, sizeReminderFragment)
                .addToBackStack(sizeReminderFragment.TAG)
                .commit();

        EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
    }

    /**
     * Opens a titled web view with the title, icon and URL of the static size chart in
     * CustomerUtils, which must be set first.
     */
    public void onOpenSizeTable() {
        startActivity(TitleWebviewActivity.newIntent(getContext(), CustomerUtils.sizeChart.getTitle(),
                CustomerUtils.sizeChart.getIcon(), CustomerUtils.sizeChart.getUrl()));
    }

    public void openFindInStoreActivity(ProductModel productModel) {
        Intent intent = new Intent(getActivity(), FindInStoreActivity.class);
        // The product model travels as an extra under INTENT_KEY_PRODUCT_MODEL.
        intent.putExtra("INTENT_KEY_PRODUCT_MODEL", productModel);
        startActivity(intent);
    }

    public void showSnackbar(String message) {
        // Skipped when detached.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showSnackbar(message);
        }
    }

    /**
     * Opens the zoom screen on the photo list, starting at selectedItem.
     */
    public void openZoom(List<String> photos, int selectedItem) {
        startActivity(ZoomActivity.newIntent(getContext(), photos, selectedItem));
    }
    
}
