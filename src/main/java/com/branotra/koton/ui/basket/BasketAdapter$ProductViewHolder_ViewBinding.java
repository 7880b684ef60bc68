/*
 * Connects each field of a basket product row holder to its view in the inflated row layout. The
 * constructor looks up every required view by id, checks its type, and assigns it to the holder's
 * field. unbind later clears those fields. Each binding instance can be unbound once: the stored
 * target doubles as the "still bound" marker, so a second call throws.
 */
package com.branotra.koton.ui.basket;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.branotra.koton.R;

public class BasketAdapter$ProductViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled in; set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    private BasketAdapter.ProductViewHolder target;

    /**
     * source is the row's root view, so every id below must exist inside that one layout.
     */
    public BasketAdapter$ProductViewHolder_ViewBinding(BasketAdapter.ProductViewHolder target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType fails when the id is missing or the view has
        // another type, and the quoted field description is used in that error message.
        target.iv_product_image = Utils.findRequiredViewAsType(source, R.id.iv_product_image, "field 'iv_product_image'", ImageView.class);
        target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
        target.tv_quantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tv_quantity'", TextView.class);
        target.tv_color = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tv_color'", TextView.class);
        target.tv_product_code = Utils.findRequiredViewAsType(source, R.id.tv_product_code, "field 'tv_product_code'", TextView.class);
        target.tv_product_name = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tv_product_name'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_old_price = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tv_old_price'", TextView.class);
        target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
        target.swipeRevealLayout = Utils.findRequiredViewAsType(source, R.id.swipeRevealLayout, "field 'swipeRevealLayout'", SwipeRevealLayout.class);
        target.ll_delete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'll_delete'", TextView.class);
        target.ll_buy_later = Utils.findRequiredViewAsType(source, R.id.ll_buy_later, "field 'll_buy_later'", TextView.class);
        target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BasketAdapter.ProductViewHolder target = this.target;
        // Reading and then nulling the target before clearing the fields means the holder stops
        // being referenced even if a caller keeps this binding object.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each view field releases the holder's references to the row's views.
        target.iv_product_image = null;
        target.tv_size = null;
        target.tv_quantity = null;
        target.tv_color = null;
        target.tv_product_code = null;
        target.tv_product_name = null;
        target.tv_price = null;
        target.tv_old_price = null;
        target.tv_total = null;
        target.swipeRevealLayout = null;
        target.ll_delete = null;
        target.ll_buy_later = null;
        target.item = null;
    }
}
