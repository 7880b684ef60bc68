/*
 * Connects SearchFragment's annotated fields and click methods to views in the inflated layout.
 * The constructor looks up each view by id, casts it to the field's type and stores it on the
 * target. A missing or wrongly typed view makes the lookup throw, and the quoted description goes
 * into the message. Six views get debouncing click listeners that call the fragment's handlers,
 * and each of those views is also kept in a field here. unbind nulls the fragment's fields and
 * detaches those listeners, and it can succeed only once.
 */
package com.branotra.koton.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null target marks the bindings as already released.
   */
  private SearchFragment target;

  /**
   * Each of these view fields holds a view that was given a click listener, so unbind can detach
   * it. This includes the back arrow, which the fragment keeps no field for.
   */
  private View view2131231005;

  private View view2131231015;

  private View view2131231504;

  private View view2131231102;

  private View view2131231114;

  private View view2131231423;

  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'onclear'");
    target.iv_clear = Utils.castView(view, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
    view2131231015 = view;
    // The debouncing listener drops a click that comes right after another, before the first has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclear();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'onSearchClick'");
    target.tv_search = Utils.castView(view, R.id.tv_search, "field 'tv_search'", TextView.class);
    view2131231504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    target.rv_search_history = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'rv_search_history'", RecyclerView.class);
    target.ll_search_history = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'll_search_history'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_scan, "field 'll_scan' and method 'onBarcodeClick'");
    target.ll_scan = Utils.castView(view, R.id.ll_scan, "field 'll_scan'", LinearLayout.class);
    view2131231102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBarcodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_visual_search, "field 'll_visual_search' and method 'onVisualSearchClick'");
    target.ll_visual_search = Utils.castView(view, R.id.ll_visual_search, "field 'll_visual_search'", LinearLayout.class);
    view2131231114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVisualSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clean_search_history, "field 'tv_clean_search_history' and method 'onClean'");
    target.tv_clean_search_history = Utils.castView(view, R.id.tv_clean_search_history, "field 'tv_clean_search_history'", TextView.class);
    view2131231423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClean();
      }
    });
    // The back arrow has no field in the fragment; only its click is bound, to onClose.
    view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onClose'");
    view2131231005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null the fragment must not touch its views, which is why the layout listener
    // checks ll_scan.
    target.et_search = null;
    target.iv_clear = null;
    target.tv_search = null;
    target.rv_search_history = null;
    target.ll_search_history = null;
    target.ll_scan = null;
    target.ll_visual_search = null;
    target.tv_clean_search_history = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the fragment.
    view2131231015.setOnClickListener(null);
    view2131231015 = null;
    view2131231504.setOnClickListener(null);
    view2131231504 = null;
    view2131231102.setOnClickListener(null);
    view2131231102 = null;
    view2131231114.setOnClickListener(null);
    view2131231114 = null;
    view2131231423.setOnClickListener(null);
    view2131231423 = null;
    view2131231005.setOnClickListener(null);
    view2131231005 = null;
  }
}
