/*
 * Binds OrderHistoryFragment's list view and routes taps on the back arrow to onBackButtonClick.
 * unbind clears the field and removes that listener.
 */
package com.branotra.koton.ui.account.orderhistory;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class OrderHistoryFragment_ViewBinding implements Unbinder {
  private OrderHistoryFragment target;

  /**
   * Back-arrow view, kept so unbind can detach its listener, which holds the fragment.
   */
  private View view2131231005;

  public OrderHistoryFragment_ViewBinding(final OrderHistoryFragment target, View source) {
    this.target = target;

    View view;
    target.rv_order_history = Utils.findRequiredViewAsType(source, R.id.rv_order_history, "field 'rv_order_history'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBackButtonClick'");
    view2131231005 = view;
    // The debouncing listener ignores further taps until the main thread re-enables it, so a quick
    // double tap calls onBackButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    OrderHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_order_history = null;

    view2131231005.setOnClickListener(null);
    view2131231005 = null;
  }
}
