/*
 * Connects BasketFragment's annotated fields and click handlers to its inflated layout. The
 * constructor looks up each required view in source, casts it into the matching field and attaches
 * debouncing click listeners that call the fragment's handlers. The buy, continue-shopping and
 * favourites views all call onClick with the clicked view, so the fragment switches on its id.
 * Clickable views are kept in fields so unbind can detach their listeners; unbind clears
 * everything and works only once.
 */
package com.branotra.koton.ui.basket;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class BasketFragment_ViewBinding implements Unbinder {
  private BasketFragment target;

  /**
   * Each of these fields holds a clickable view only so that unbind can remove its listener.
   */
  private View view7f08006c;

  private View view7f0802a5;

  private View view7f0802ac;

  private View view7f0802d5;

  private View view7f08005e;

  private View view7f08008d;

  private View view7f0800f6;

  @UiThread
  public BasketFragment_ViewBinding(final BasketFragment target, View source) {
    this.target = target;

    View view;
    // A view missing from the layout throws here; the description string names the field in that
    // error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.basket_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.empty_basket_view = Utils.findRequiredViewAsType(source, R.id.empty_basket, "field 'empty_basket_view'", LinearLayout.class);
    target.ll_price_items = Utils.findRequiredViewAsType(source, R.id.ll_price_items, "field 'll_price_items'", LinearLayout.class);
    // This view is both a field and a click source, so it is found once, cast into the field, and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.cb_gift_wrap, "field 'cb_gift_wrap_label' and method 'onGiftWrapCBClick'");
    target.cb_gift_wrap_label = Utils.castView(view, R.id.cb_gift_wrap, "field 'cb_gift_wrap_label'", CheckBox.class);
    view7f08006c = view;
    // Debouncing listeners ignore repeated clicks in quick succession, so a double tap does not
    // fire two gift-wrap requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiftWrapCBClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_note, "field 'tv_add_note' and method 'onAddnote'");
    target.tv_add_note = Utils.castView(view, R.id.tv_add_note, "field 'tv_add_note'", TextView.class);
    view7f0802a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddnote();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply_coupon, "field 'tv_apply_coupon' and method 'onApplyButtonClick'");
    target.tv_apply_coupon = Utils.castView(view, R.id.tv_apply_coupon, "field 'tv_apply_coupon'", TextView.class);
    view7f0802ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_btn, "field 'tv_edit_btn' and method 'onEditButtonClick'");
    target.tv_edit_btn = Utils.castView(view, R.id.tv_edit_btn, "field 'tv_edit_btn'", TextView.class);
    view7f0802d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditButtonClick();
      }
    });
    target.et_coupon = Utils.findRequiredViewAsType(source, R.id.et_coupon, "field 'et_coupon'", EditText.class);
    target.rl_coupon = Utils.findRequiredViewAsType(source, R.id.rl_coupon, "field 'rl_coupon'", RelativeLayout.class);
    // These three views have no field, only a listener, and pass the clicked view on so onClick
    // can read its id.
    view = Utils.findRequiredView(source, R.id.buy, "method 'onClick'");
    view7f08005e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_shopping, "method 'onClick'");
    view7f08008d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_to_favorites, "method 'onClick'");
    view7f0800f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BasketFragment target = this.target;
    // A second call finds target already null and throws, so unbind must run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before its fields, so a later call fails at the check above.
    this.target = null;

    // Clearing the fields drops the fragment's references to the old view tree.
    target.recyclerView = null;
    target.scrollView = null;
    target.empty_basket_view = null;
    target.ll_price_items = null;
    target.cb_gift_wrap_label = null;
    target.tv_add_note = null;
    target.tv_apply_coupon = null;
    target.tv_edit_btn = null;
    target.et_coupon = null;
    target.rl_coupon = null;

    // The listener is removed before the reference is dropped so the view no longer calls into the
    // fragment.
    view7f08006c.setOnClickListener(null);
    view7f08006c = null;
    view7f0802a5.setOnClickListener(null);
    view7f0802a5 = null;
    view7f0802ac.setOnClickListener(null);
    view7f0802ac = null;
    view7f0802d5.setOnClickListener(null);
    view7f0802d5 = null;
    view7f08005e.setOnClickListener(null);
    view7f08005e = null;
    view7f08008d.setOnClickListener(null);
    view7f08008d = null;
    view7f0800f6.setOnClickListener(null);
    view7f0800f6 = null;
  }
}
