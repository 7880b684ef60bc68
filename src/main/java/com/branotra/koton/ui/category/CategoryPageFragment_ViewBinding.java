/*
 * Binds CategoryPageFragment's four view fields and its back arrow click to views found under the
 * source root, and clears them again in unbind. Each required lookup fails at bind time if its id
 * is missing or has the wrong type. The back arrow uses a debouncing listener, so rapid repeat
 * taps are filtered.
 */
package com.branotra.koton.ui.category;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class CategoryPageFragment_ViewBinding implements Unbinder {
  private CategoryPageFragment target;

  /**
   * Kept so unbind can detach the click listener later.
   */
  private View view7f08011d;

  @UiThread
  public CategoryPageFragment_ViewBinding(final CategoryPageFragment target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'toolbar'", LinearLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_category_root, "field 'llRoot'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBackButtonClick'");
    view7f08011d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryPageFragment target = this.target;
    // Unbinding works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbar = null;
    target.llRoot = null;
    target.scrollView = null;

    // Detaching the listener drops its reference to the fragment.
    view7f08011d.setOnClickListener(null);
    view7f08011d = null;
  }
}
