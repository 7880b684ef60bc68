/*
 * Connects a FilterFragment to its inflated view by filling the scrollView field and sending taps
 * on the back arrow, clear and show-products views to onClose, onClearFilter and
 * onShowFilteredProducts. The three click views are kept in fields so unbind can detach their
 * listeners, and unbind nulls the target, so a second call fails.
 */
package com.branotra.koton.ui.productlist.filter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class FilterFragment_ViewBinding implements Unbinder {
  private FilterFragment target;

  private View ivBackArrow;

  private View tvClearFilter;

  private View tvShowFilteredProducts;

  @UiThread
  public FilterFragment_ViewBinding(final FilterFragment target, View source) {
    this.target = target;

    // The required lookups throw when an id is absent from source, so the bound layout must
    // contain every id used here.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onClose'");
    ivBackArrow = view;
    // DebouncingOnClickListener drops repeat clicks fired in quick succession, so a double tap
    // runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_filter, "method 'onClearFilter'");
    tvClearFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearFilter();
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
    FilterFragment target = this.target;
    // Because the first unbind nulls target, a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;

    ivBackArrow.setOnClickListener(null);
    ivBackArrow = null;
    tvClearFilter.setOnClickListener(null);
    tvClearFilter = null;
    tvShowFilteredProducts.setOnClickListener(null);
    tvShowFilteredProducts = null;
  }
}
