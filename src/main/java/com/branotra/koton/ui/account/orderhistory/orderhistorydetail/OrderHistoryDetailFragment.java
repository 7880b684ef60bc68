/*
 * Shows one order's details: creation date, status, number, payment, shipping and billing
 * addresses, ordered products and price breakdown. newInstance stores the delivery-tracking flag
 * and the order id as fragment arguments. onViewCreated reads them back, registers on the default
 * EventBus and asks DataManager.orderDetail for the order. The OrderDetailResponse handler fills
 * every view, but only when the response's uuid matches this fragment's. The delivery-detail
 * button opens a web-view screen with the order's shipping description, and only when the tracking
 * flag is on.
 */
package com.branotra.koton.ui.account.orderhistory.orderhistorydetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branotra.koton.R;
import com.branotra.koton.core.TitleWebviewActivity;
import com.branotra.koton.customview.SweetSansRegularTextView;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.model.CustomerAddressListItem;
import com.branotra.koton.model.OrderModel;
import com.branotra.koton.model.OrderSummary;
import com.branotra.koton.model.OrdredProductModel;
import com.branotra.koton.model.PriceItem;
import com.branotra.koton.model.response.OrderDetailResponse;
import com.branotra.koton.ui.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderHistoryDetailFragment extends BaseFragment {

    /**
     * Argument keys. The values survive fragment recreation because they travel in the arguments
     * bundle.
     */
    private static final String BK_IS_DELIVERY_TRACKING_ENABLED = "BK_IS_DELIVERY_TRACKING_ENABLED";
    private static final String BK_ORDER_ID = "BK_ORDER_ID";

    @BindView(R.id.tv_order_created)
    SweetSansRegularTextView tvOrderCreated;
    @BindView(R.id.tv_order_status)
    SweetSansRegularTextView tvOrderStatus;
    @BindView(R.id.tv_order_increment_id)
    SweetSansRegularTextView tvOrderIncrementId;
    @BindView(R.id.tv_order_payment)
    SweetSansRegularTextView tvOrderPayment;
    @BindView(R.id.tv_order_deliver_address)
    SweetSansRegularTextView tvOrderDeliverAddress;
    @BindView(R.id.tv_order_billing_address)
    SweetSansRegularTextView tvOrderBillingAddress;
    @BindView(R.id.tv_delivery_detail)
    TextView tv_delivery_detail;

    @BindView(R.id.ll_price_items)
    LinearLayout ll_price_items;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    boolean isDeliveryTrackingEnabled;
    String orderId;

    public static OrderHistoryDetailFragment newInstance(boolean isDeliveryTrackingEnabled,
                                                         String orderId) {
        OrderHistoryDetailFragment fragment = new OrderHistoryDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean(BK_IS_DELIVERY_TRACKING_ENABLED, isDeliveryTrackingEnabled);
        args.putString(BK_ORDER_ID, orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_history_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, the flag stays false and orderId stays null, and the request below
        // still goes out with that null id.
        if (getArguments() != null) {
            isDeliveryTrackingEnabled = getArguments().getBoolean(BK_IS_DELIVERY_TRACKING_ENABLED);
            orderId = getArguments().getString(BK_ORDER_ID);
        }

        // Registering twice makes EventBus throw, hence the check. onDestroyView removes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        showProgressBar();

        DataManager.orderDetail(orderId, getUuid());
    }

    @Subscribe
    public void onGetOrderDetailSuccess(OrderDetailResponse orderDetailResponse) {
        hideProgressBar();
        // Only a response tagged with this fragment's getUuid is shown. The progress bar is hidden
        // for any response.
        if (orderDetailResponse.getUuid().equals(getUuid())) {
            final OrderModel orderDetail = orderDetailResponse.getOrderDetail();
            tvOrderCreated.setText(orderDetail.getCreateDate());
            tvOrderStatus.setText(orderDetail.getStatus());
            tvOrderIncrementId.setText(orderDetail.getIncrementId());
            // Cash on delivery is detected by comparing the payment method with a string resource,
            // so the match follows whichever resource value is active. Any other method is shown
            // as three lines: the credit-card label, the card number, then the installment count
            // followed directly by the installment label, for example 3 and then that label.
            if (orderDetail.getPaymentMethod().equals(getString(R.string.order_history_detail_cash_on_delivery_uppercase)))
                tvOrderPayment.setText(getString(R.string.order_history_detail_cash_on_delivery));
            else
                tvOrderPayment.setText(getString(R.string.order_history_detail_credit_card).concat("\n")
                        .concat(orderDetail.getCreditCardNumber()).concat("\n")
                        .concat(String.valueOf(orderDetail.getInstallmentCount())).concat(getString(R.string.order_history_detail_installment)));

            tvOrderDeliverAddress.setText(prepareAddressText(orderDetail.getShippingAddress()));
            tvOrderBillingAddress.setText(prepareAddressText(orderDetail.getBillingAddress()));

            // Unlike the list row, enabling here follows the tracking flag passed in, not whether
            // a shipping description exists. When disabled, the view gets the hint color and the
            // second background, and taps do not reach the listener.
            tv_delivery_detail.setTextColor(ContextCompat.getColor(getContext(), !isDeliveryTrackingEnabled
                    ? R.color.text_color_hint
                    : R.color.black));
            tv_delivery_detail.setBackground(ContextCompat.getDrawable(getContext(), !isDeliveryTrackingEnabled
                    ? R.drawable.button_background_2
                    : R.drawable.button_background));
            tv_delivery_detail.setEnabled(isDeliveryTrackingEnabled);
            tv_delivery_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(TitleWebviewActivity.newIntent(getContext(), "", "", orderDetail.getShippingDescription(), true));
                }
            });

            populateOrderSummaryProducts(orderDetail.getProducts());
            updateShoppingCartSummary(orderDetail.getOrderSummary());
        }
    }

    /**
     * A fresh layout manager and adapter are set on each call, replacing whatever the list showed
     * before.
     */
    private void populateOrderSummaryProducts(List<OrdredProductModel> products) {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        OrderHistoryProductsAdapter orderHistoryProductsAdapter = new OrderHistoryProductsAdapter();
        recycler_view.setAdapter(orderHistoryProductsAdapter);
        orderHistoryProductsAdapter.setProducts(products);
    }

    /**
     * Adds one price_item_layout row per PriceItem. The container is not cleared first, so each
     * matching response appends another full set of rows. Inflating with attachToRoot false and
     * then calling addView gives each row the container's layout params.
     */
    private void updateShoppingCartSummary(OrderSummary orderSummary) {
        List<PriceItem> priceItems = orderSummary.getPriceItems();
        for (PriceItem priceItem : priceItems) {
            RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.price_item_layout, ll_price_items, false);
            TextView tv_title = itemView.findViewById(R.id.tv_title);
            TextView tv_value = itemView.findViewById(R.id.tv_value);
            tv_title.setText(priceItem.getTitle());
            tv_value.setText(priceItem.getValue());
            ll_price_items.addView(itemView);
        }
    }

    /**
     * Produces two lines: the street address, then county and city. For example, address X, county
     * A and city B give X, a newline, then A / B.
     */
    private String prepareAddressText(CustomerAddressListItem item) {
        return item.getAddress().concat("\n").concat(item.getCountyName().concat(" / ").concat(item.getCityName()));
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
