/*
 * Binds EditFavoritesFragment's views from a root view. It looks up the recycler view and wires
 * the done and back views to onDoneButton and onBack through debouncing click listeners. It keeps
 * both clickable views so that unbind can detach their listeners and drop the references.
 */
package com.branotra.koton.ui.fav;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class EditFavoritesFragment_ViewBinding implements Unbinder {
  private EditFavoritesFragment target;

  private View tvDoneBtnView;

  private View ivBackArrowView;

  public EditFavoritesFragment_ViewBinding(final EditFavoritesFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_done_btn, "method 'onDoneButton'");
    tvDoneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBack'");
    ivBackArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    EditFavoritesFragment target = this.target;
    // unbind may run only once. A second call fails because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    tvDoneBtnView.setOnClickListener(null);
    tvDoneBtnView = null;
    ivBackArrowView.setOnClickListener(null);
    ivBackArrowView = null;
  }
}
