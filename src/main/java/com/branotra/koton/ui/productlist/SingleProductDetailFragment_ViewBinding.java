/*
 * Connects a product-detail fragment to its inflated layout: it looks up each view id in the given
 * root view and stores the result in the fragment's matching field, and later releases those
 * references. The constructor must run after the layout exists and before the fragment reads any
 * of these fields, and unbind undoes it once. The two methods share one piece of state, the target
 * reference, which tells whether the bindings are still live.
 */
package com.branotra.koton.ui.productlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branotra.koton.R;
import com.branotra.koton.customview.SweetSansBoldTextView;
import com.branotra.koton.customview.SweetSansRegularTextView;

public class SingleProductDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private SingleProductDetailFragment target;

  /**
   * source is the root of the inflated layout. Every lookup below searches its view tree, so each
   * id must belong to that layout.
   */
  public SingleProductDetailFragment_ViewBinding(SingleProductDetailFragment target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the requested class,
    // and the quoted text names the field in that error. For example, a layout without
    // R.id.card_image stops binding at this first line and leaves all later fields unset.
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.card_image, "field 'cardImage'", ImageView.class);
    target.iv_fav = Utils.findRequiredViewAsType(source, R.id.iv_fav, "field 'iv_fav'", ImageView.class);
    target.cardImage2 = Utils.findRequiredViewAsType(source, R.id.card_image_2, "field 'cardImage2'", ImageView.class);
    // These text fields are typed to the custom font classes, so the layout must declare those
    // classes or subclasses of them for the cast to succeed.
    target.tvProductDescription = Utils.findRequiredViewAsType(source, R.id.tv_product_description, "field 'tvProductDescription'", SweetSansBoldTextView.class);
    target.tvModelCode = Utils.findRequiredViewAsType(source, R.id.tv_model_code, "field 'tvModelCode'", SweetSansBoldTextView.class);
    target.tvProductMaterial = Utils.findRequiredViewAsType(source, R.id.tv_product_material, "field 'tvProductMaterial'", SweetSansBoldTextView.class);
    target.tvHumanModelLabel = Utils.findRequiredViewAsType(source, R.id.tv_human_model_label, "field 'tvHumanModelLabel'", SweetSansBoldTextView.class);
    target.tvHumanModel = Utils.findRequiredViewAsType(source, R.id.tv_human_model, "field 'tvHumanModel'", SweetSansRegularTextView.class);
    target.cardImage3 = Utils.findRequiredViewAsType(source, R.id.card_image_3, "field 'cardImage3'", ImageView.class);
    target.tvFindInStore = Utils.findRequiredViewAsType(source, R.id.tv_find_in_store, "field 'tvFindInStore'", SweetSansRegularTextView.class);
    target.llFindInStore = Utils.findRequiredViewAsType(source, R.id.ll_find_in_store, "field 'llFindInStore'", LinearLayout.class);
    // divider is looked up without a type, so any View class in the layout satisfies it. buffer
    // below is bound the same way.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.ll_call_center_order = Utils.findRequiredViewAsType(source, R.id.ll_call_center_order, "field 'll_call_center_order'", LinearLayout.class);
    target.tvProductColor = Utils.findRequiredViewAsType(source, R.id.tv_product_color, "field 'tvProductColor'", SweetSansRegularTextView.class);
    target.rv_options = Utils.findRequiredViewAsType(source, R.id.rv_options, "field 'rv_options'", RecyclerView.class);
    target.ivDeliveryDetail = Utils.findRequiredViewAsType(source, R.id.iv_delivery_detail, "field 'ivDeliveryDetail'", ImageView.class);
    target.tvDeliveryDetailInfo = Utils.findRequiredViewAsType(source, R.id.tv_delivery_detail_info, "field 'tvDeliveryDetailInfo'", SweetSansRegularTextView.class);
    target.llDeliveryDetail = Utils.findRequiredViewAsType(source, R.id.ll_delivery_detail, "field 'llDeliveryDetail'", LinearLayout.class);
    target.cardImage4 = Utils.findRequiredViewAsType(source, R.id.card_image_4, "field 'cardImage4'", ImageView.class);
    target.cardImage5 = Utils.findRequiredViewAsType(source, R.id.card_image_5, "field 'cardImage5'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    // The size picker is only bound here. Its range and labels are left for the fragment to set.
    target.npSize = Utils.findRequiredViewAsType(source, R.id.np_size, "field 'npSize'", NumberPicker.class);
    target.ll_size_layout = Utils.findRequiredViewAsType(source, R.id.ll_size_layout, "field 'll_size_layout'", LinearLayout.class);
    target.tv_go_to_basket = Utils.findRequiredViewAsType(source, R.id.tv_go_to_basket, "field 'tv_go_to_basket'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", SweetSansRegularTextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", SweetSansBoldTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", SweetSansBoldTextView.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
    target.tv_basket_discount_rate = Utils.findRequiredViewAsType(source, R.id.tv_basket_discount_rate, "field 'tv_basket_discount_rate'", SweetSansBoldTextView.class);
    target.tv_basket_discount_price = Utils.findRequiredViewAsType(source, R.id.tv_basket_discount_price, "field 'tv_basket_discount_price'", SweetSansBoldTextView.class);
    target.ll_basket_discount = Utils.findRequiredViewAsType(source, R.id.ll_basket_discount, "field 'll_basket_discount'", LinearLayout.class);
    target.tvAddToCart = Utils.findRequiredViewAsType(source, R.id.tv_add_to_cart, "field 'tvAddToCart'", SweetSansBoldTextView.class);
    target.iv_back_arrow = Utils.findRequiredViewAsType(source, R.id.iv_back_arrow, "field 'iv_back_arrow'", ImageView.class);
    // The field name differs from the id here: toolbar is bound from rl_toolbar, so renaming
    // either side must keep this pairing.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'toolbar'", RelativeLayout.class);
    target.tv_size_table = Utils.findRequiredViewAsType(source, R.id.tv_size_table, "field 'tv_size_table'", TextView.class);
    target.tv_cant_find_my_size = Utils.findRequiredViewAsType(source, R.id.tv_cant_find_my_size, "field 'tv_cant_find_my_size'", TextView.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    target.buffer = Utils.findRequiredView(source, R.id.buffer, "field 'buffer'");
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still
    // reaches the fragment while any later call sees null and throws.
    SingleProductDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every bound field to null drops the fragment's references to the old view tree. Each
    // field assigned in the constructor has a matching line here, so a field added there needs one
    // here too.
    target.cardImage = null;
    target.iv_fav = null;
    target.cardImage2 = null;
    target.tvProductDescription = null;
    target.tvModelCode = null;
    target.tvProductMaterial = null;
    target.tvHumanModelLabel = null;
    target.tvHumanModel = null;
    target.cardImage3 = null;
    target.tvFindInStore = null;
    target.llFindInStore = null;
    target.divider = null;
    target.ll_call_center_order = null;
    target.tvProductColor = null;
    target.rv_options = null;
    target.ivDeliveryDetail = null;
    target.tvDeliveryDetailInfo = null;
    target.llDeliveryDetail = null;
    target.cardImage4 = null;
    target.cardImage5 = null;
    target.scrollView = null;
    target.npSize = null;
    target.ll_size_layout = null;
    target.tv_go_to_basket = null;
    target.tvProductName = null;
    target.tvOldPrice = null;
    target.tvPrice = null;
    target.llPrice = null;
    target.tv_basket_discount_rate = null;
    target.tv_basket_discount_price = null;
    target.ll_basket_discount = null;
    target.tvAddToCart = null;
    target.iv_back_arrow = null;
    target.toolbar = null;
    target.tv_size_table = null;
    target.tv_cant_find_my_size = null;
    target.ll_container = null;
    target.buffer = null;
    target.iv_share = null;
  }
}
