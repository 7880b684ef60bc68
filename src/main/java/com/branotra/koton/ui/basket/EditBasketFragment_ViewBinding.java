/*
 * Connects EditBasketFragment's recycler view field and its two click handlers to the inflated
 * layout, and undoes this on unbind.
 */
package com.branotra.koton.ui.basket;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class EditBasketFragment_ViewBinding implements Unbinder {
  private EditBasketFragment target;

  private View view2131231005;

  private View view2131231444;

  @UiThread
  public EditBasketFragment_ViewBinding(final EditBasketFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a RecyclerView, so a layout change fails at
    // bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_done_btn, "method 'onDoneButton'");
    view2131231444 = view;
    // The debouncing listener drops rapid repeat taps, so one double tap does not run onDoneButton
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBack'");
    view2131231005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  /**
   * Can run only once; afterwards the cleared target makes a second call throw. The listeners are
   * removed so the views no longer reference the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditBasketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view2131231444.setOnClickListener(null);
    view2131231444 = null;
    view2131231005.setOnClickListener(null);
    view2131231005 = null;
  }
}
