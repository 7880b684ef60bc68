/*
 * Wires the cart row's view fields to the inflated row layout and later releases them. The
 * constructor looks up each view by its resource id, casts it to the field's widget type and
 * assigns it straight into the holder's package-visible fields. unbind clears those same fields so
 * the holder no longer keeps the views.
 */
package com.branotra.koton.ui.basket;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class EditableCartItemsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private EditableCartItemsAdapter.ViewHolder target;

  public EditableCartItemsAdapter$ViewHolder_ViewBinding(EditableCartItemsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's helper throws if the id is absent from the layout or
    // the view is not of the given class. The quoted field name goes into the error message.
    target.iv_product_image = Utils.findRequiredViewAsType(source, R.id.iv_product_image, "field 'iv_product_image'", ImageView.class);
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    target.tv_quantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tv_quantity'", TextView.class);
    target.tv_color = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tv_color'", TextView.class);
    target.tv_product_code = Utils.findRequiredViewAsType(source, R.id.tv_product_code, "field 'tv_product_code'", TextView.class);
    target.tv_product_name = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tv_product_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_old_price = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tv_old_price'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.ll_size = Utils.findRequiredViewAsType(source, R.id.ll_size, "field 'll_size'", LinearLayout.class);
    target.ll_color = Utils.findRequiredViewAsType(source, R.id.ll_color, "field 'll_color'", LinearLayout.class);
    target.ll_delete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'll_delete'", LinearLayout.class);
    target.ll_buy_later = Utils.findRequiredViewAsType(source, R.id.ll_buy_later, "field 'll_buy_later'", LinearLayout.class);
    target.ll_quantity = Utils.findRequiredViewAsType(source, R.id.ll_quantity, "field 'll_quantity'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EditableCartItemsAdapter.ViewHolder target = this.target;
    // A second call fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding keeps no reference to the holder after
    // the call.
    this.target = null;

    target.iv_product_image = null;
    target.tv_size = null;
    target.tv_quantity = null;
    target.tv_color = null;
    target.tv_product_code = null;
    target.tv_product_name = null;
    target.tv_price = null;
    target.tv_old_price = null;
    target.tv_total = null;
    target.ll_size = null;
    target.ll_color = null;
    target.ll_delete = null;
    target.ll_buy_later = null;
    target.ll_quantity = null;
  }
}
