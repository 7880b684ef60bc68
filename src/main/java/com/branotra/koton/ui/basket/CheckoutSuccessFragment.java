/*
 * Shows a finished or tracked order. newInstance packs the order, two flags and a register model
 * into the arguments, and onViewCreated reads the order back to fill the order number, the order
 * text and a vertical product list. The track-order flag is read to hide the success title, since
 * a tracked order is not a fresh purchase. The order and the register model travel as
 * Serializable, so both classes must implement it.
 */
package com.branotra.koton.ui.basket;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;
import com.branotra.koton.model.CompleteRegisterModel;
import com.branotra.koton.model.OrderModel;
import com.branotra.koton.ui.BaseFragment;

/**
 * The order summary after checkout (and for a tracked order): order number, text and products.
 * Continue leaves through the activity's Back, which BuyActivity answers with RESULT_OK.
 */
public class CheckoutSuccessFragment extends BaseFragment {

    private static final String BUNDLE_KEY_ORDER = "BUNDLE_KEY_ORDER";
    private static final String BUNDLE_KEY_IS_GUEST = "BUNDLE_KEY_IS_GUEST";
    private static final String BUNDLE_KEY_IS_FROM_TRACK_ORDER = "BUNDLE_KEY_IS_FROM_TRACK_ORDER";
    private static final String BUNDLE_KEY_COMPLETE_REGISTER = "BUNDLE_KEY_COMPLETE_REGISTER";

    /**
     * onViewCreated reads these arguments without another source, so the fragment must be built
     * through this method, never with the bare constructor.
     */
    public static CheckoutSuccessFragment newInstance(OrderModel order, boolean isGuest, boolean isFromTrackOrder, CompleteRegisterModel completeRegisterModel) {
        CheckoutSuccessFragment fragment = new CheckoutSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_ORDER, order);
        bundle.putBoolean(BUNDLE_KEY_IS_GUEST, isGuest);
        bundle.putBoolean(BUNDLE_KEY_IS_FROM_TRACK_ORDER, isFromTrackOrder);
        bundle.putSerializable(BUNDLE_KEY_COMPLETE_REGISTER, completeRegisterModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_checkout_success;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OrderModel order = (OrderModel) getArguments().getSerializable(BUNDLE_KEY_ORDER);
        // When opened from order tracking, the success title is removed with GONE so the number
        // and text move up.
        if (getArguments().getBoolean(BUNDLE_KEY_IS_FROM_TRACK_ORDER)) {
            view.findViewById(R.id.tv_success_title).setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.tv_order_number)).setText(getString(R.string.checkout_success_order_number, order.getIncrementId()));
        ((TextView) view.findViewById(R.id.tv_order_text)).setText(order.getOrderText());
        // The order number goes through a format string; for example, increment id 100012 fills
        // the string's placeholder, so the wording stays in the resources.
        RecyclerView rvProducts = view.findViewById(R.id.rv_order_products);
        // The list lays out vertically, in the order the model returns its products.
        rvProducts.setLayoutManager(new LinearLayoutManager(getContext()));
        OrderSummaryProductsAdapter adapter = new OrderSummaryProductsAdapter();
        rvProducts.setAdapter(adapter);
        adapter.setProducts(order.getProducts());
        // Continue ties into the host activity's Back handling, so it ends the flow the same way
        // the system Back button does.
        view.findViewById(R.id.tv_continue_shopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }
}
