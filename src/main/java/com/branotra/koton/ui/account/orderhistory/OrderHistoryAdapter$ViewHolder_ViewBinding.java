/*
 * Connects an OrderHistoryAdapter.ViewHolder to the views of one inflated row. The constructor
 * looks up each view by id in the row and stores it in the matching holder field, and unbind later
 * clears those fields. ButterKnife.bind in the holder's constructor creates one instance per
 * holder.
 */
package com.branotra.koton.ui.account.orderhistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class OrderHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private OrderHistoryAdapter.ViewHolder target;

  public OrderHistoryAdapter$ViewHolder_ViewBinding(OrderHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type. The
    // quoted text only names the field in that error.
    target.iv_product_image = Utils.findRequiredViewAsType(source, R.id.iv_product_image, "field 'iv_product_image'", ImageView.class);
    target.ll_delivery_detail = Utils.findRequiredViewAsType(source, R.id.ll_delivery_detail, "field 'll_delivery_detail'", TextView.class);
    target.ll_order_detail = Utils.findRequiredViewAsType(source, R.id.ll_order_detail, "field 'll_order_detail'", TextView.class);
    target.tv_order_status = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tv_order_status'", TextView.class);
    target.tv_order_increment_id = Utils.findRequiredViewAsType(source, R.id.tv_order_increment_id, "field 'tv_order_increment_id'", TextView.class);
    target.tv_order_quantity = Utils.findRequiredViewAsType(source, R.id.tv_order_quantity, "field 'tv_order_quantity'", TextView.class);
    target.tv_order_grand_total = Utils.findRequiredViewAsType(source, R.id.tv_order_grand_total, "field 'tv_order_grand_total'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_product_image = null;
    target.ll_delivery_detail = null;
    target.ll_order_detail = null;
    target.tv_order_status = null;
    target.tv_order_increment_id = null;
    target.tv_order_quantity = null;
    target.tv_order_grand_total = null;
  }
}
