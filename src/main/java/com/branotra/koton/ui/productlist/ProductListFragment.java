/*
 * Shows the products held by a parent ProductListHostFragment as a scrollable grid or list; the
 * host owns the product list, pagination, sorting options and fetch methods, and this fragment
 * starts fetches and redraws. Near the end of the list the endless scroll listener, or a
 * LoadMoreEvent, asks the host for the next page; a BindProductListScreenEvent then tells the
 * adapter about either the whole list or only the appended range, tracked by boundCount. EventBus
 * handlers receive events only between onStart and onStop. The host reference is set in onAttach
 * and cleared in onDetach, so most methods assume the fragment is attached. Favourite taps call
 * the network API and then update the host's product and the adapter row.
 */
package com.branotra.koton.ui.productlist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.branotra.koton.R;
import com.branotra.koton.core.BaseActivity;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.data.NetworkApi;
import com.branotra.koton.events.BindProductListScreenEvent;
import com.branotra.koton.events.LoadMoreEvent;
import com.branotra.koton.events.NotifyPDPAdapterItemInserted;
import com.branotra.koton.events.ProductListDataChanged;
import com.branotra.koton.events.ProductListViewChanged;
import com.branotra.koton.events.RefreshFavouriteProducts;
import com.branotra.koton.events.ResetAndScrollUpEvent;
import com.branotra.koton.model.Product;
import com.branotra.koton.model.SortingOption;
import com.branotra.koton.model.UserMessageType;
import com.branotra.koton.model.request.AddFavouriteRequest;
import com.branotra.koton.model.request.RemoveFavouriteRequest;
import com.branotra.koton.model.response.AddFavouriteResponse;
import com.branotra.koton.model.response.RemoveFavouriteResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.snapbuy.SnapbuyActivity;
import com.branotra.koton.utils.EndlessGridRecyclerOnScrollListener;
import com.branotra.koton.utils.PrefUtil;
import com.branotra.koton.utils.event.EventUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements FavButtonClickListener so the grid adapter, which is given this fragment as its
 * listener, can report favourite taps to onFavClick.
 */
public class ProductListFragment extends BaseFragment implements FavButtonClickListener {

    public static final String TAG = "ProductListFragment";

    /**
     * Represents list type of Product List Fragment, whether it is CATEGORY or SEARCH
     * Product List Activity.
     */
    public static final String BUNDLE_KEY_PRODUCT_LIST_TYPE = "BUNDLE_KEY_PRODUCT_LIST_TYPE";

    /**
     * Category identifier number if product list type is CATEGORY
     */
    public static final String BUNDLE_KEY_CATEGORY_ID = "BUNDLE_KEY_CATEGORY_ID";

    /**
     * Current page filter value of Product List page
     */
    public static final String BUNDLE_KEY_QUERY = "BUNDLE_KEY_QUERY";

    /**
     * File name to be used in visual search endpoint
     */
    public static final String BUNDLE_KEY_FILENAME = "BUNDLE_KEY_FILENAME";

    /**
     * Bounding box to be used in visual search endpoint
     */
    public static final String BUNDLE_KEY_BOUNDING_BOX = "BUNDLE_KEY_BOUNDING_BOX";

    /**
     * Category name, used at toolbar
     */
    public static final String BUNDLE_KEY_CATEGORY_NAME = "BUNDLE_KEY_CATEGORY_NAME";

    /**
     * Search query text for search type of Product List page
     */
    public static final String BUNDLE_KEY_SEARCH_TEXT = "BUNDLE_KEY_SEARCH_TEXT";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;

    @BindView(R.id.tv_totalResults)
    TextView tv_totalResults;

    @BindView(R.id.rl_no_product_found)
    View rlNoProductFound;

    @BindView(R.id.products_float_action_button)
    ImageView productActionButton;

    @BindView(R.id.ll_sort_filter)
    LinearLayout ll_sort_filter;

    @BindView(R.id.ll_sort_filter_2)
    LinearLayout ll_sort_filter_2;

    @BindView(R.id.iv_show_product_list_view_change_button)
    ImageView ivShowProductListViewChangeButton;

    @BindView(R.id.appbarLayout)
    AppBarLayout appbarLayout;

    @BindView(R.id.appbar)
    LinearLayout appbar;

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;

    @BindView(R.id.tv_sort)
    TextView tv_sort;

    /**
     * Set in onAttach by casting the parent fragment and set to null in onDetach; most methods
     * dereference it without a check, so they must run while the fragment is attached.
     */
    private ProductListHostFragment productListHostFragment = null;

    /**
     * Created in onViewCreated and shared with onProductListViewChanged, which reattaches it;
     * onDetach clears its fragment field.
     */
    ProductListGridAdapter productListGridAdapter;

    /**
     * Read from the arguments in onViewCreated and used only in onDetach to decide whether to
     * bring the Snapbuy screen back.
     */
    private ProductListType productListType;

    /**
     * Becomes true on the first bind and is never reset here; onViewCreated binds the host's
     * products by itself only while it is still false.
     */
    private boolean isBindBefore = false;

    /**
     * Number of products the adapter has already been told about, so it is also the start index of
     * the next appended range. For example, with 20 bound and 40 now held by the host, 20 rows are
     * inserted starting at index 20.
     */
    private int boundCount;

    public ProductListHostFragment getProductListHostFragment() {
        return productListHostFragment;
    }

    /**
     * Span count 2 means grid mode and 1 means list mode; the toggle button and
     * ProductListViewChanged both flip it.
     */
    GridLayoutManager gridLayoutManager;

    /**
     * Kept as a field so onResetAndScrollUpEvent can reset it after a fresh result set.
     */
    EndlessGridRecyclerOnScrollListener endlessGridRecyclerOnScrollListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_list;
    }

    /**
     * Null search text or category id are left out of the bundle. The category id is a String
     * stored with putSerializable. Of the stored arguments, this class reads back only the list
     * type; the title and search text come from the host instead.
     */
    public static ProductListFragment newInstance(ProductListType productListType,
                                                  String searchText, String categoryId) {
        ProductListFragment productListFragment = new ProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_PRODUCT_LIST_TYPE, productListType);
        if (categoryId != null) {
            bundle.putSerializable(BUNDLE_KEY_CATEGORY_ID, categoryId);
        }
        if (searchText != null) {
            bundle.putString(BUNDLE_KEY_SEARCH_TEXT, searchText);
        }
        productListFragment.setArguments(bundle);
        return productListFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is left as the layout's default when the host has no category name.
        if (productListHostFragment.getCategoryName() != null) {
            tv_toolbar_title.setText(productListHostFragment.getCategoryName());
        }
        productListType = (ProductListType) getArguments().getSerializable(BUNDLE_KEY_PRODUCT_LIST_TYPE);
        // Starts in grid mode with two columns.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        productListGridAdapter = new ProductListGridAdapter(this,this);
        recyclerView.setAdapter(productListGridAdapter);

        endlessGridRecyclerOnScrollListener = new EndlessGridRecyclerOnScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore() {
                // The branch follows the host's current list type, so the same listener works for
                // category, search and visual search results.
                if (productListHostFragment.getProductListType() == ProductListType.CATEGORY) {
                    // The requested page is the pagination's current page plus 2. Page 0 is the
                    // fresh first result set, and re-sorts request page 1, so with page 0 loaded
                    // this asks for page 2.
                    productListHostFragment.getCategoryProducts(
                            productListHostFragment.getCategoryId(),
                            productListHostFragment.getSelectedSortingOption(),
                            productListHostFragment.getCurrentQuery(),
                            productListHostFragment.getSelectedFilterIds(),
                            productListHostFragment.getPagination().getCurrentPage() + 2);
                } else if (productListHostFragment.getProductListType() == ProductListType.SEARCH) {
                    productListHostFragment.getSearchProducts(
                            productListHostFragment.getSearchText(),
                            productListHostFragment.getSelectedSortingOption(),
                            productListHostFragment.getCurrentQuery(),
                            productListHostFragment.getSelectedFilterIds(),
                            productListHostFragment.getPagination().getCurrentPage() + 2);
                } else if (productListHostFragment.getProductListType() == ProductListType.VISUAL_SEARCH) {
                    // Visual search pages again with the host's stored fileName and boundingBox,
                    // so the same image query continues.
                    productListHostFragment.visualSearch(productListHostFragment.fileName,
                            productListHostFragment.boundingBox,
                            productListHostFragment.getPagination().getCurrentPage() + 2);
                }
            }

            @Override
            public void onScrollDown() {
                // Shows the scroll-to-top button as soon as the user scrolls down.
                if (productActionButton != null) {
                    productActionButton.setVisibility(View.VISIBLE);
                }
                resetScrollDownCounter();
            }

            @Override
            public void onScrollUp() {
                // The button hides only when the first item is back in view; scrolling up in the
                // middle of the list leaves it showing.
                if (gridLayoutManager.findFirstVisibleItemPosition() == 0) {
                    if (productActionButton != null) {
                        productActionButton.setVisibility(View.GONE);
                    }
                    resetScrollDownCounter();
                }
            }
        };
        recyclerView.addOnScrollListener(endlessGridRecyclerOnScrollListener);
        // Starts hidden because a new view is at the top until the saved position is restored.
        productActionButton.setVisibility(View.GONE);
        // Restores the host's saved position once the first layout finishes.
        scrollToPosition();
        ivShowProductListViewChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first visible position is captured before the span changes so the same
                // product stays in view after the relayout.
                int currentPosition = gridLayoutManager.findFirstVisibleItemPosition();
                gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount() == 2 ? 1 : 2);
                gridLayoutManager.scrollToPosition(currentPosition);
                // In list mode (span 1) the icon becomes grid_icon, and in grid mode it becomes
                // list_icon.
                ivShowProductListViewChangeButton.setImageResource(gridLayoutManager.getSpanCount() == 1 ? R.drawable.grid_icon : R.drawable.list_icon);
            }
        });
        // Covers products the host loaded before this view existed. The event object is passed
        // directly rather than posted, so only this fragment handles it.
        if (!isBindBefore && productListHostFragment.getProducts() != null && productListHostFragment.getProducts().size() > 0) {
            onBindProductListScreenEvent(new BindProductListScreenEvent());
        }
    }

    /**
     * Fetches new set of product list item to be displayed
     *
     */

    @Subscribe
    public void onLoadMore(final LoadMoreEvent event) {
        // Only CATEGORY and SEARCH are handled here; any other list type makes this handler do
        // nothing. It uses the same current page plus 2 rule as the scroll listener. With the
        // default thread mode it runs on the posting thread.
        if (this.productListHostFragment.getProductListType() == ProductListType.CATEGORY) {
            productListHostFragment.getCategoryProducts(
                    productListHostFragment.getCategoryId(),
                    productListHostFragment.getSelectedSortingOption(),
                    productListHostFragment.getCurrentQuery(),
                    productListHostFragment.getSelectedFilterIds(),
                    productListHostFragment.getPagination().getCurrentPage() + 2);
        } else if (productListHostFragment.getProductListType() == ProductListType.SEARCH) {
            productListHostFragment.getSearchProducts(
                    productListHostFragment.getSearchText(),
                    productListHostFragment.getSelectedSortingOption(),
                    productListHostFragment.getCurrentQuery(),
                    productListHostFragment.getSelectedFilterIds(),
                    productListHostFragment.getPagination().getCurrentPage() + 2);
        }
    }

    /**
     * After view redraw operation finished, scrolls products list to previous position
     */
    private void scrollToPosition() {
        // The listener removes itself on the first layout change, so each call restores the
        // position once.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                recyclerView.removeOnLayoutChangeListener(this);
                recyclerView.getLayoutManager();
                // Posting delays the scroll until after the current layout pass, when the items
                // can be positioned.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The host can be gone if the fragment was detached before the posted
                        // runnable ran.
                        if (getProductListHostFragment() != null) {
                            recyclerView.scrollToPosition(getProductListHostFragment().getCurrentPosition());
                        }
                    }
                });
            }
        });
    }

    /**
     * Responsible to change view type between grid and list. Manipulates
     * RecyclerView.Adapter's GridLayoutManager to change view and
     * list item under current view.
     *
     * @param productListViewChanged Dummy event class used as a simple message.
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductListViewChanged(ProductListViewChanged productListViewChanged) {
        // This uses the first completely visible item, while the toggle button uses the first
        // partly visible one. Setting the layout manager and adapter again makes the RecyclerView
        // rebuild its item views at the new span.
        int currentPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
        gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount() == 2 ? 1 : 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(productListGridAdapter);
        gridLayoutManager.scrollToPosition(currentPosition);
    }

    /**
     * Responsible to change product list data of RecyclerView.Adapter. Changes only
     * product list item and notifies data set changed.
     *
     * @param productListDataChanged Dummy event class used as a simple message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductListDataChanged(ProductListDataChanged productListDataChanged) {
        // Redraws every row from the host's current list without moving the scroll position.
        productListGridAdapter.notifyDataSetChanged();
    }

    /**
     * Binds product list data and product item UI object.
     *
     * @param bindProductListScreenEvent Dummy event class used as a simple message.
     */

    @Subscribe
    public void onBindProductListScreenEvent(BindProductListScreenEvent bindProductListScreenEvent) {
        // Set before the null check, so even a bind with no host counts as done. With the default
        // thread mode this runs on the posting thread, and since it touches views, posts must come
        // from the main thread.
        isBindBefore = true;
        if (productListHostFragment != null) {
            // Calls isEmpty directly, so the host's product list must not be null when a bind
            // event arrives.
            if (!productListHostFragment.getProducts().isEmpty()) {
                // Page 0 means a fresh result set, such as a new sort, filter or query. The whole
                // list is redrawn and the total count is shown. Later pages announce the appended
                // range, and its first index is sent to the detail screen's adapter.
                if (productListHostFragment.getPagination().getCurrentPage() == 0) {
                    productListGridAdapter.notifyDataSetChanged();
                    // For example, a total of 125 displays as "125 " followed by the product-count
                    // string resource.
                    tv_totalResults.setText(String.valueOf(productListHostFragment.getPagination().getTotalResults()).concat(" " + getString(R.string.product_list_total_product_count)));
                } else {
                    // Example: boundCount 20 and 40 products in the host gives
                    // notifyItemRangeInserted(20, 20) and NotifyPDPAdapterItemInserted(20).
                    int lastIndex = boundCount;
                    productListGridAdapter.notifyItemRangeInserted(lastIndex, productListHostFragment.getProducts().size() - lastIndex);
                    EventBus.getDefault().post(new NotifyPDPAdapterItemInserted(lastIndex));
                }
                // Recorded after both branches, so a fresh page 0 also resets the count to the
                // full new size.
                boundCount = productListHostFragment.getProducts().size();
                ll_sort_filter_2.setVisibility(View.VISIBLE);
                rlNoProductFound.setVisibility(View.GONE);
                ll_sort_filter.setVisibility(View.VISIBLE);
                appbar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                ivShowProductListViewChangeButton.setVisibility(View.VISIBLE);
            } else {
                // For an empty result it hides the grid, the list toggle, the second sort bar and
                // the app bar. It keeps the first sort and filter bar and shows the no-product
                // view. For a search the toolbar title shows the query text.
                if (productListHostFragment.getProducts() == null || productListHostFragment.getProducts().size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    ivShowProductListViewChangeButton.setVisibility(View.GONE);
                    ll_sort_filter.setVisibility(View.VISIBLE);
                    ll_sort_filter_2.setVisibility(View.GONE);
                    appbar.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                    if (productListHostFragment.getSearchText() != null) {
                        tv_toolbar_title.setText(productListHostFragment.getSearchText());
                    }
                    rlNoProductFound.setVisibility(View.VISIBLE);

                } else {
                    Log.d(TAG, "onGetProductsSuccess: reached end of product list, there is no more pages to fetch");
                }
            }
        }
    }

    /**
     * Gets reference of its parent {@link ProductListHostFragment}.
     *
     * @param context Context instance of calling object.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the parent is not a ProductListHostFragment the cast throws a ClassCastException;
        // with no parent the field stays null.
        productListHostFragment = (ProductListHostFragment) getParentFragment();
    }

    /**
     * Responsible to clear references in order avoid memory leak.
     * Brings SnapBuy activity back to front, only used when
     * visual search is the query source.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the references so the host and the adapter no longer point at each other through
        // this fragment after detach.
        productListHostFragment = null;
        productListGridAdapter.fragment = null;
        // FLAG_ACTIVITY_REORDER_TO_FRONT moves an existing Snapbuy activity in the task to the
        // front instead of stacking a new one.
        if (productListType == ProductListType.VISUAL_SEARCH) {
            Intent intent = new Intent(this.getContext(), SnapbuyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    /**
     * Responsible to register itself to the EventBus before onStart lifecycle finishes.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Events posted while the fragment is stopped are not delivered to it, so it relies on the
        // bind in onViewCreated to catch up.
        EventBus.getDefault().register(this);
    }

    /**
     * Responsible to unregister itself from the EventBus.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows sorting options and reloads products with the selected one.
     */
    @OnClick(R.id.tv_sort)
    public void onSortClick() {
        // Does nothing until the host has sorting options; the dialog lists each option's display
        // value in the host's order.
        if (productListHostFragment.getSortingOptions() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            final String[] sortingOptions = new String[productListHostFragment.getSortingOptions().size()];
            for (int i = 0; i < productListHostFragment.getSortingOptions().size(); i++) {
                sortingOptions[i] = productListHostFragment.getSortingOptions().get(i).getValue();
            }
            builder.setItems(sortingOptions, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // getSelectedMessage holds "true" for the current option; Boolean.valueOf
                    // returns true only for "true" in any case, so null or other text counts as
                    // not selected. Picking the current option just closes the dialog.
                    if (Boolean.valueOf(productListHostFragment.getSortingOptions().get(which).getSelectedMessage()))
                        return;
                    else {
                        // Reports the chosen option's display value to analytics before reloading.
                        EventUtils.sendSortedProductListEvent(productListHostFragment.getSortingOptions().get(which).getValue());
                        String sortKey = productListHostFragment.getSortingOptions().get(which).getKey();
                        tv_sort.setText(productListHostFragment.getSortingOptions().get(which).getValue());
                        // Every list type restarts at page 1 with the new sort key while keeping
                        // the current query and filter ids.
                        if (productListHostFragment.getProductListType() == ProductListType.CATEGORY) {
                            productListHostFragment.getCategoryProducts(
                                    productListHostFragment.getCategoryId(),
                                    sortKey,
                                    productListHostFragment.getCurrentQuery(),
                                    productListHostFragment.getSelectedFilterIds(),
                                    1);
                        } else if (productListHostFragment.getProductListType() == ProductListType.SEARCH) {
                            // A search re-sort carries the current query and filter ids into
                            // the new request.
                            productListHostFragment.getSearchProducts(
                                    productListHostFragment.getSearchText(),
                                    sortKey,
                                    productListHostFragment.getCurrentQuery(),
                                    productListHostFragment.getSelectedFilterIds(),
                                    1);
                        } else if (productListHostFragment.getProductListType() == ProductListType.VISUAL_SEARCH) {
                            // Visual search uses the four-argument visualSearch overload here, not
                            // the file name and bounding box call used when loading more.
                            productListHostFragment.visualSearch(
                                    sortKey,
                                    productListHostFragment.getCurrentQuery(),
                                    productListHostFragment.getSelectedFilterIds(),
                                    1);
                        }
                        // Marks the new choice only after the reload call, so reopening the dialog
                        // and picking it again is ignored.
                        updateSelectedSortingOption(sortKey);
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Sets the marker to "true" on every option whose key equals sortKey and to "false" on all
     * others; an unknown key leaves none selected.
     */
    private void updateSelectedSortingOption(String sortKey) {
        for (int i = 0; i < productListHostFragment.getSortingOptions().size(); i++) {
            if (productListHostFragment.getSortingOptions().get(i).getKey().equals(sortKey)) {
                productListHostFragment.getSortingOptions().get(i).setSelectedMessage("true");
            } else {
                productListHostFragment.getSortingOptions().get(i).setSelectedMessage("false");
            }
        }
    }


    /**
     * Responsible to bind filter click button.
     */
    @OnClick(R.id.tv_filter)
    public void onFilterClick() {
        // The filter screen is opened and managed by the host.
        productListHostFragment.onOpenFilterClick();
    }

    /**
     * Responsible to scroll up click operation.
     */
    @OnClick(R.id.products_float_action_button)
    public void onScrollUpClick() {
        // Posted so it runs after any pending layout. The appbarLayout check skips the work if the
        // views are gone by then.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (appbarLayout != null) {
                    appbarLayout.setExpanded(true);
                    // Stopping any fling first lets the smooth scroll to position 0 start from
                    // rest; requireNonNull throws if the fragment has no context.
                    recyclerView.stopScroll();
                    LinearSmoothScroller smoothScroller = new LinearSmoothScroller(Objects.requireNonNull(getContext()));
                    smoothScroller.setTargetPosition(0);
                    Objects.requireNonNull(recyclerView.getLayoutManager()).startSmoothScroll(smoothScroller);
                }
            }
        });
    }

    @OnClick(R.id.iv_close_product_list)
    public void onClose() {
        // Closing behaves exactly like the system back button.
        getActivity().onBackPressed();
    }

    /**
     * Responsible to reset endless RecyclerView.OnScrollListener by reset() method.
     * After reset operation, reset of recyclerView manipulation with reference of
     * the RecyclerView.OnScrollListener manipulates actual behavior of it.
     *
     * @param event Dummy event class used as a simple message.
     */

    @Subscribe
    public void onResetAndScrollUpEvent(final ResetAndScrollUpEvent event) {
        // Both runnables are posted in order. The second one stops the smooth scroll started by
        // the first, jumps straight to position 0 and resets the endless listener, so paging
        // starts over for the new result set. It runs on the posting thread by default.
        onScrollUpClick();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (appbarLayout != null && getView() != null) {
                    appbarLayout.setExpanded(true);
                    recyclerView.stopScroll();
                    recyclerView.scrollToPosition(0);
                    // Resetting after the jump keeps the listener from treating the shortened list
                    // as a reason to load more.
                    endlessGridRecyclerOnScrollListener.reset();
                }
            }
        });
    }

    /**
     * Responsible to perform add to favorites or remove from favorites
     * operation according to the current status of product.
     *
     * @param product Product item object.
     * @param position Clicked item position.
     */

    @Override
    public void onFavClick(final Product product, final int position) {
        // The product's current favourite flag decides the call: a favourite is removed and any
        // other product is added. The auth token comes from preferences.
        if (product.isFavourite()) {
            NetworkApi.getInstance(getContext())
                    .removeFavourite(new RemoveFavouriteRequest(product.getProductId()), PrefUtil.getAuthToken(getContext()))
                    .enqueue(new Callback<RemoveFavouriteResponse>() {
                        @Override
                        public void onResponse(Call<RemoveFavouriteResponse> call, Response<RemoveFavouriteResponse> response) {
                            // Success needs both an HTTP success and a SUCCESS user message type
                            // in the body.
                            if (response.isSuccessful() && response.body().getStatus().getUserMessage().getType() == UserMessageType.SUCCESS) {
                                if(getProductListHostFragment()!=null){
                                    // Updates the host's product at the position captured at tap
                                    // time; this is skipped if the fragment was detached while the
                                    // request was in flight.
                                    getProductListHostFragment().getProducts().get(position).setFavourite(false);
                                }
                                if(getActivity()!=null){
                                    ((BaseActivity)getActivity()).showSnackbar(response.body().getStatus().getUserMessage().getMessage());
                                }
                                // Each successful response carries a token, which is saved through
                                // DataManager.
                                DataManager.saveToken(response.body().getStatus().getToken());
                                // Other subscribers refresh their favourites, then only this row
                                // is redrawn.
                                EventBus.getDefault().post(new RefreshFavouriteProducts());
                                productListGridAdapter.notifyItemChanged(position);
                            } else {
                                // A failed response shows the server's message only when the body
                                // has one.
                                if (response.body() != null && response.body().getStatus().getUserMessage() != null){
                                    ((BaseActivity) Objects.requireNonNull(getActivity())).showSnackbar(response.body().getStatus().getUserMessage().getMessage());
                                }
                            }
                        }

                        // A network failure leaves the product and its row unchanged and shows no
                        // message.
                        @Override
                        public void onFailure(Call<RemoveFavouriteResponse> call, Throwable t) {
                        }
                    });
        } else {
            NetworkApi.getInstance(getContext())
                    .favouriteProduct(new AddFavouriteRequest(product.getProductId()), PrefUtil.getAuthToken(getContext()))
                    .enqueue(new Callback<AddFavouriteResponse>() {
                        @Override
                        public void onResponse(Call<AddFavouriteResponse> call, Response<AddFavouriteResponse> response) {
                            if (response.isSuccessful() && response.body().getStatus().getUserMessage().getType() == UserMessageType.SUCCESS) {
                                // Only the add path sends an analytics event, with the product's
                                // SKU, name and price.
                                EventUtils.sendAddToFavoriteEvent(product.getSku(), product.getName(), product.getPrice());
                                if(getProductListHostFragment()!=null){
                                    getProductListHostFragment().getProducts().get(position).setFavourite(true);
                                }
                                if(getActivity()!=null){
                                    ((BaseActivity)getActivity()).showSnackbar(response.body().getStatus().getUserMessage().getMessage());
                                }
                                // Same token save, refresh broadcast and row redraw as the remove
                                // path.
                                DataManager.saveToken(response.body().getStatus().getToken());
                                EventBus.getDefault().post(new RefreshFavouriteProducts());
                                productListGridAdapter.notifyItemChanged(position);
                            } else {
                                if (response.body() != null && response.body().getStatus().getUserMessage() != null){
                                    ((BaseActivity) Objects.requireNonNull(getActivity())).showSnackbar(response.body().getStatus().getUserMessage().getMessage());
                                }
                            }
                        }

                        // A network failure on add is also ignored, so the heart keeps its
                        // previous state.
                        @Override
                        public void onFailure(Call<AddFavouriteResponse> call, Throwable t) {
                        }
                    });
        }
    }

}
