/*
 * Shows the order-history list and loads it page by page through DataManager.orderHistory. Results
 * arrive later as OrderHistoryResponse events on the default EventBus. onViewCreated registers for
 * events, sets up the list and requests page 0. Scrolling near the end requests the next page, and
 * each matching response is appended to the adapter. onDestroyView removes the registration.
 */
package com.branotra.koton.ui.account.orderhistory;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branotra.koton.R;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.model.response.OrderHistoryResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.utils.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderHistoryFragment extends BaseFragment {

    @BindView(R.id.rv_order_history)
    RecyclerView rv_order_history;

    LinearLayoutManager linearLayoutManager;
    OrderHistoryAdapter orderHistoryAdapter;

    /**
     * Last page requested. It is reset to 0 for each new view.
     */
    int orderHistoryPage = 0;

    public static OrderHistoryFragment newInstance() {
        return new OrderHistoryFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_history;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // EventBus throws if the same subscriber registers twice, and this check prevents that.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        showProgressBar();

        linearLayoutManager = new LinearLayoutManager(getContext());
        rv_order_history.setLayoutManager(linearLayoutManager);
        orderHistoryAdapter = new OrderHistoryAdapter();
        rv_order_history.setAdapter(orderHistoryAdapter);
        rv_order_history.setNestedScrollingEnabled(false);
        rv_order_history.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                showProgressBar();
                // The listener's page argument is ignored. The fragment's own counter is
                // pre-incremented, so after the initial page 0, scroll requests ask for pages 1,
                // 2, 3 and so on.
                DataManager.orderHistory(++orderHistoryPage, getUuid());
            }
        });

        orderHistoryPage = 0;
        orderHistoryAdapter.setOrderHistoryItems(new ArrayList<>());
        DataManager.orderHistory(orderHistoryPage, getUuid());
    }

    @Subscribe
    public void onGetOrderHistorySuccess(OrderHistoryResponse orderHistoryResponse) {
        hideProgressBar();
        // Responses whose uuid differs from this fragment's getUuid are dropped. The progress bar
        // is hidden either way.
        if (orderHistoryResponse.getUuid().equals(getUuid())) {
            orderHistoryAdapter.addOrderHistoryItems(orderHistoryResponse.getOrders());
        }
    }

    @OnClick(R.id.iv_back_arrow)
    public void onBackButtonClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
