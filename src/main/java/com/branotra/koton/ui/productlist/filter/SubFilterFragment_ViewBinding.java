/*
 * Connects a SubFilterFragment to its inflated view by filling tv_toolbar_title and scrollView and
 * sending taps on the back arrow and show-products views to onClose and onShowFilteredProducts.
 * unbind nulls both fields and detaches both listeners, and calling it again throws because target
 * is already null.
 */
package com.branotra.koton.ui.productlist.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class SubFilterFragment_ViewBinding implements Unbinder {
  private SubFilterFragment target;

  private View ivBackArrow;

  private View tvShowFilteredProducts;

  @UiThread
  public SubFilterFragment_ViewBinding(final SubFilterFragment target, View source) {
    this.target = target;

    // Each required lookup throws when its id is missing from source, so the bound layout must
    // contain both field ids and both click ids.
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onClose'");
    ivBackArrow = view;
    // The debounced listeners ignore repeat taps in quick succession, so one double tap doesn't
    // send the query twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_filtered_products, "method 'onShowFilteredProducts'");
    tvShowFilteredProducts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowFilteredProducts();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubFilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_toolbar_title = null;
    target.scrollView = null;

    // Clearing the listeners stops the views from holding the target through the anonymous classes
    // that call it.
    ivBackArrow.setOnClickListener(null);
    ivBackArrow = null;
    tvShowFilteredProducts.setOnClickListener(null);
    tvShowFilteredProducts = null;
  }
}
