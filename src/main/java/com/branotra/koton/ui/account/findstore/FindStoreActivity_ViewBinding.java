/*
 * Connects the activity's back arrow to onBackButtonClick, using a debouncing listener, and
 * removes that link again in unbind(), which may run only once.
 */
package com.branotra.koton.ui.account.findstore;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class FindStoreActivity_ViewBinding implements Unbinder {
  private FindStoreActivity target;

  private View backArrowClickView;

  public FindStoreActivity_ViewBinding(FindStoreActivity target) {
    // Uses the window's decor view as the root, so the back arrow is searched for across the
    // activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public FindStoreActivity_ViewBinding(final FindStoreActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBackButtonClick'");
    backArrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backArrowClickView.setOnClickListener(null);
    backArrowClickView = null;
  }
}
