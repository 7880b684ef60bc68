/*
 * Connects FindInStoreActivity's fields and click handlers to views in its layout. The constructor
 * looks up each required view under the source view. It assigns the three edit texts, their
 * TextInputLayouts and the store RecyclerView to the activity. It then attaches debounced click
 * listeners that forward to onClick, onBack or onSearchNearest. Views that carry a listener are
 * also kept here so that unbind can detach them, and unbind clears both the activity's fields and
 * those listeners.
 */
package com.branotra.koton.ui;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;

public class FindInStoreActivity_ViewBinding implements Unbinder {
  private FindInStoreActivity target;

  /**
   * Views that carry a listener, kept so unbind can remove it; the search button, back arrow and
   * nearest-search views are bound only for their clicks and have no field on the activity.
   */
  private View etSizeView;
  private View etCityView;
  private View etCountyView;
  private View searchStoreButtonView;
  private View backArrowView;
  private View searchNearestView;

  public FindInStoreActivity_ViewBinding(FindInStoreActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public FindInStoreActivity_ViewBinding(final FindInStoreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description names the
    // field and method, so a missing view fails at bind time rather than later on first use.
    view = Utils.findRequiredView(source, R.id.et_size, "field 'et_size' and method 'onClick'");
    target.et_size = Utils.castView(view, R.id.et_size, "field 'et_size'", EditText.class);
    etSizeView = view;
    // The three edit texts and the search button all share target.onClick, with v passed through
    // so the handler receives the view that was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tilSize = Utils.findRequiredViewAsType(source, R.id.til_size, "field 'tilSize'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_city, "field 'etCity' and method 'onClick'");
    target.etCity = Utils.castView(view, R.id.et_city, "field 'etCity'", EditText.class);
    etCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tilCity = Utils.findRequiredViewAsType(source, R.id.til_city, "field 'tilCity'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_county, "field 'etCounty' and method 'onClick'");
    target.etCounty = Utils.castView(view, R.id.et_county, "field 'etCounty'", EditText.class);
    etCountyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tilCounty = Utils.findRequiredViewAsType(source, R.id.til_county, "field 'tilCounty'", TextInputLayout.class);
    target.rvStore = Utils.findRequiredViewAsType(source, R.id.rv_store, "field 'rvStore'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_store_button, "method 'onClick'");
    searchStoreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBack'");
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The back arrow and nearest-search views call handlers that take no view argument.
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_nearest, "method 'onSearchNearest'");
    searchNearestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchNearest();
      }
    });
  }

  @Override
  public void unbind() {
    FindInStoreActivity target = this.target;
    // target is nulled just below, so a second unbind call hits this check and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_size = null;
    target.tilSize = null;
    target.etCity = null;
    target.tilCity = null;
    target.etCounty = null;
    target.tilCounty = null;
    target.rvStore = null;

    // Each listener is removed before its reference is dropped, so the views stop holding the
    // anonymous listeners that capture target.
    etSizeView.setOnClickListener(null);
    etSizeView = null;
    etCityView.setOnClickListener(null);
    etCityView = null;
    etCountyView.setOnClickListener(null);
    etCountyView = null;
    searchStoreButtonView.setOnClickListener(null);
    searchStoreButtonView = null;
    backArrowView.setOnClickListener(null);
    backArrowView = null;
    searchNearestView.setOnClickListener(null);
    searchNearestView = null;
  }
}
