/*
 * Binds the product list screen's views into fields of a ProductListFragment and wires four
 * clickable views to its handler methods. The constructor looks up every view in the given source
 * view, casting where a type is needed, and stores the clickable views so that unbind can detach
 * their listeners. Construction must come first; unbind then clears the fragment's fields and
 * listeners and may run only once per binding.
 */
package com.branotra.koton.ui.productlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.branotra.koton.R;

/**
 * Holds the fragment only between construction and unbind; a null target marks the binding as
 * cleared.
 */
public class ProductListFragment_ViewBinding implements Unbinder {
  private ProductListFragment target;

  /**
   * Kept only so unbind can remove the click listener; the same pattern holds for the three view
   * fields below.
   */
  private View productActionButtonView;

  private View sortView;

  private View filterView;

  private View backArrowView;

  /**
   * Each required lookup fails with an exception carrying the quoted description if the id is
   * absent from source, so a layout without any of these ids cannot be bound.
   */
  public ProductListFragment_ViewBinding(final ProductListFragment target, View source) {
    this.target = target;

    View view;
    target.ivShowProductListViewChangeButton = Utils.findRequiredViewAsType(source, R.id.iv_show_product_list_view_change_button, "field 'ivShowProductListViewChangeButton'", ImageView.class);
    // One lookup serves both the field and the click handler, so the cast to ImageView happens on
    // the view already found.
    view = Utils.findRequiredView(source, R.id.products_float_action_button, "field 'productActionButton' and method 'onScrollUpClick'");
    target.productActionButton = Utils.castView(view, R.id.products_float_action_button, "field 'productActionButton'", ImageView.class);
    productActionButtonView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // onScrollUpClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScrollUpClick();
      }
    });
    target.tv_totalResults = Utils.findRequiredViewAsType(source, R.id.tv_totalResults, "field 'tv_totalResults'", TextView.class);
    target.tv_sort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tv_sort'", TextView.class);
    target.ll_sort_filter = Utils.findRequiredViewAsType(source, R.id.ll_sort_filter, "field 'll_sort_filter'", LinearLayout.class);
    target.ll_sort_filter_2 = Utils.findRequiredViewAsType(source, R.id.ll_sort_filter_2, "field 'll_sort_filter_2'", LinearLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", LinearLayout.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.rlNoProductFound = Utils.findRequiredView(source, R.id.rl_no_product_found, "field 'rlNoProductFound'");
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    // These clickable layouts get no field on the fragment; the binding holds them only to detach
    // their listeners later.
    view = Utils.findRequiredView(source, R.id.ll_sort, "method 'onSortClick'");
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter, "method 'onFilterClick'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onClose'");
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    ProductListFragment target = this.target;
    // A second unbind, or unbind after a failed construction, ends here instead of touching views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so the binding no longer references the fragment.
    this.target = null;

    target.ivShowProductListViewChangeButton = null;
    target.productActionButton = null;
    target.tv_totalResults = null;
    target.tv_sort = null;
    target.ll_sort_filter = null;
    target.ll_sort_filter_2 = null;
    target.appbar = null;
    target.appbarLayout = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.rlNoProductFound = null;
    target.tv_toolbar_title = null;

    // Detaching the listeners removes the anonymous classes that capture the fragment from views
    // that may outlive this binding.
    productActionButtonView.setOnClickListener(null);
    productActionButtonView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    backArrowView.setOnClickListener(null);
    backArrowView = null;
  }
}
