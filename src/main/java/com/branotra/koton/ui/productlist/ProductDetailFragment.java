/*
 * Shows a horizontally paged list of product details that reads from the parent host fragment's
 * product list and current position. After the view is created it scrolls to the host's position
 * and requests that product's detail. Each time scrolling settles it writes the new position back
 * to the host, requests details for a product that has no model yet, and posts a load-more event
 * at the last item. Responses arrive through EventBus, are accepted only when their uuid matches
 * this fragment's, and are stored in the product before its page is refreshed. The fragment
 * registers on the bus in onCreate and unregisters in onDestroy.
 */
package com.branotra.koton.ui.productlist;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;
import com.branotra.koton.core.SegmentifyHelper;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.LoadMoreEvent;
import com.branotra.koton.events.NotifyPDPAdapterItemInserted;
import com.branotra.koton.events.ToolBarEvent;
import com.branotra.koton.model.Product;
import com.branotra.koton.model.ProductModel;
import com.branotra.koton.model.response.ProductDetailResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.utils.event.EventUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductDetailFragment extends BaseFragment {

    public static final String TAG = "ProductDetailFragment";


    private RecyclerView recyclerView;

    LinearLayoutManager linearLayoutManager;

    ProductDetailHorizontalListAdapter productDetailHorizontalListAdapter;

    private ProductModel productModel;

    /**
     * Set in onAttach and cleared in onDetach; the parent must be a ProductListHostFragment,
     * otherwise the cast in onAttach fails.
     */
    ProductListHostFragment productListHostFragment = null;

    /**
     * Index of the most recent detail request; only one index is kept, so each new request
     * replaces it.
     */
    private int requestedPosition;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_detail;
    }


    private void getProductDetail() {
        // Reads the host's position at call time and assumes the element at that index is a
        // Product.
        requestedPosition = productListHostFragment.getCurrentPosition();
        String productId = ((Product) productListHostFragment.getProducts().get(requestedPosition)).getProductId();
        getProductDetail(productId);
    }

    private void getProductDetail(String productId) {
        Log.d(TAG, "getProductDetail: PRODUCT REQUEST FIRED");
        showProgressBar();
        // Nothing is returned here; the result comes back later as a ProductDetailResponse event
        // handled by onProductDetailSuccess, which also hides the progress bar.
        DataManager.productDetail(productId, getUuid());

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids registering twice when onCreate runs again on the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        MainActivity.isSendSegmentifyEvent = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Parent is cast before any view exists, so the adapter and scroll handling can use it in
        // onViewCreated.
        productListHostFragment = (ProductListHostFragment) getParentFragment();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        productListHostFragment = null;
        ((MainActivity) getActivity()).showNav();
        ((MainActivity) getActivity()).fixViewPagerHeight();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, so the toolbar is hidden again when the user returns to this
        // screen.
        EventBus.getDefault().post(new ToolBarEvent.Builder().hideToolbar(true).build());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(false);


        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Snap helper makes each fling settle on a single item, so the first visible item at idle
        // is the page being shown.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        // Back taps on a page are handed to the activity's back handling.
        productDetailHorizontalListAdapter = new ProductDetailHorizontalListAdapter(productListHostFragment, new OnBackListener() {
            @Override
            public void onBackClicked() {
                getActivity().onBackPressed();
            }
        });
        recyclerView.setAdapter(productDetailHorizontalListAdapter);
        // Posting delays the scroll until the list has been laid out; the null check covers a
        // fragment that detached before the runnable ran.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (ProductDetailFragment.this.productListHostFragment != null)
                    recyclerView.scrollToPosition(ProductDetailFragment.this.productListHostFragment.getCurrentPosition());
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Work happens only once scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: settling on the third page stores position 2 in the host.
                    productListHostFragment.setCurrentPosition(linearLayoutManager.findFirstVisibleItemPosition());
                    Log.d(TAG, "onScrollStateChanged: " + productListHostFragment.getCurrentPosition());
                    // Details are fetched only for products without a model, so pages already
                    // loaded are not requested again.
                    if (((Product) productListHostFragment.getProducts().get(productListHostFragment.getCurrentPosition())).getProductModel() == null) {
                        getProductDetail();
                    }
                    // Example: with 20 products, settling on index 19 posts a LoadMoreEvent.
                    if (productListHostFragment.getCurrentPosition() == (productListHostFragment.getProducts().size() - 1)) {
                        EventBus.getDefault().post(new LoadMoreEvent());
                    }

                }
            }

        });

        // First request, for the product at the host's current position.
        getProductDetail();

    }

    @Subscribe
    public void onNotifyPDPAdapterItemInserted(NotifyPDPAdapterItemInserted notifyPDPAdapterItemInserted) {
        // Lets items appended elsewhere show up in this pager without rebuilding the adapter.
        productDetailHorizontalListAdapter.notifyItemInserted(notifyPDPAdapterItemInserted.getInsertPositon());
    }

    @Subscribe
    public void onProductDetailSuccess(ProductDetailResponse productDetailResponse) {
        // All subscribers receive every response, so the uuid check drops responses meant for
        // other screens.
        if (productDetailResponse.getUuid().equals(getUuid())) {
            ProductModel productModel = productDetailResponse.getProductModel();
            EventUtils.sendViewProductEvent(productModel);
            hideProgressBar();
            ((Product) productListHostFragment.getProducts().get(requestedPosition)).setProductModel(productModel);
            // Only the requested page is rebound, not the whole list.
            productDetailHorizontalListAdapter.notifyItemChanged(requestedPosition);
            SegmentifyHelper.sendProductViewSegmentify(productModel);
        }
    }


    /**
     * Callback the adapter uses to report a back tap on a product page.
     */
    public interface OnBackListener {
        void onBackClicked();
    }
}
