/*
 * Binds OrderHistoryDetailFragment's text views, price-item container and product list by id, and
 * routes back-arrow taps to onBackButtonClick. unbind nulls the fields, detaches the back-arrow
 * listener and marks the binding cleared, so a second call throws.
 */
package com.branotra.koton.ui.account.orderhistory.orderhistorydetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branotra.koton.R;
import com.branotra.koton.customview.SweetSansRegularTextView;

public class OrderHistoryDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. It is null after unbind, which is how a repeated unbind is detected.
   */
  private OrderHistoryDetailFragment target;

  /**
   * Back-arrow view, held only so unbind can remove its listener, which captures the fragment.
   */
  private View view2131231005;

  public OrderHistoryDetailFragment_ViewBinding(final OrderHistoryDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view has another type. The six
    // order fields must be SweetSansRegularTextView in the layout, not plain TextView.
    target.tvOrderCreated = Utils.findRequiredViewAsType(source, R.id.tv_order_created, "field 'tvOrderCreated'", SweetSansRegularTextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", SweetSansRegularTextView.class);
    target.tvOrderIncrementId = Utils.findRequiredViewAsType(source, R.id.tv_order_increment_id, "field 'tvOrderIncrementId'", SweetSansRegularTextView.class);
    target.tvOrderPayment = Utils.findRequiredViewAsType(source, R.id.tv_order_payment, "field 'tvOrderPayment'", SweetSansRegularTextView.class);
    target.tvOrderDeliverAddress = Utils.findRequiredViewAsType(source, R.id.tv_order_deliver_address, "field 'tvOrderDeliverAddress'", SweetSansRegularTextView.class);
    target.tvOrderBillingAddress = Utils.findRequiredViewAsType(source, R.id.tv_order_billing_address, "field 'tvOrderBillingAddress'", SweetSansRegularTextView.class);
    target.tv_delivery_detail = Utils.findRequiredViewAsType(source, R.id.tv_delivery_detail, "field 'tv_delivery_detail'", TextView.class);
    target.ll_price_items = Utils.findRequiredViewAsType(source, R.id.ll_price_items, "field 'll_price_items'", LinearLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBackButtonClick'");
    view2131231005 = view;
    // The debouncing listener drops further taps until the main thread re-enables it, so a quick
    // double tap triggers one back navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    OrderHistoryDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderCreated = null;
    target.tvOrderStatus = null;
    target.tvOrderIncrementId = null;
    target.tvOrderPayment = null;
    target.tvOrderDeliverAddress = null;
    target.tvOrderBillingAddress = null;
    target.tv_delivery_detail = null;
    target.ll_price_items = null;
    target.recycler_view = null;

    // The listener is detached because its anonymous class keeps the fragment reachable from the
    // view.
    view2131231005.setOnClickListener(null);
    view2131231005 = null;
  }
}
