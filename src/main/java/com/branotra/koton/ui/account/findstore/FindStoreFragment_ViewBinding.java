/*
 * Binds FindStoreFragment's city and county fields, their layouts, the form root and the store
 * list by id. The city field, the county field and the search button all forward clicks to the
 * shared onClick(View), which branches on the view id; the nearest-store button calls
 * onSearchNearest() directly. unbind() clears the fragment's fields and detaches every listener,
 * and it may run only once.
 */
package com.branotra.koton.ui.account.findstore;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;

public class FindStoreFragment_ViewBinding implements Unbinder {
  private FindStoreFragment target;

  private View etCityClickView;
  private View etCountyClickView;
  private View searchStoreButtonClickView;
  private View searchNearestClickView;

  public FindStoreFragment_ViewBinding(final FindStoreFragment target, View source) {
    this.target = target;

    View view;
    // The city view is looked up once and used twice: it is stored as the etCity field and it also
    // gets a click listener, so tapping it opens the city picker.
    view = Utils.findRequiredView(source, R.id.et_city, "field 'etCity' and method 'onClick'");
    target.etCity = Utils.castView(view, R.id.et_city, "field 'etCity'", EditText.class);
    etCityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tilCity = Utils.findRequiredViewAsType(source, R.id.til_city, "field 'tilCity'", TextInputLayout.class);
    // The county field is wired like the city field, but the fragment opens its picker only after
    // a city has been chosen.
    view = Utils.findRequiredView(source, R.id.et_county, "field 'etCounty' and method 'onClick'");
    target.etCounty = Utils.castView(view, R.id.et_county, "field 'etCounty'", EditText.class);
    etCountyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tilCounty = Utils.findRequiredViewAsType(source, R.id.til_county, "field 'tilCounty'", TextInputLayout.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.rvStore = Utils.findRequiredViewAsType(source, R.id.rv_store, "field 'rvStore'", RecyclerView.class);
    // The search button is bound only for clicks and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.search_store_button, "method 'onClick'");
    searchStoreButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_nearest, "method 'onSearchNearest'");
    searchNearestClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchNearest();
      }
    });
  }

  @Override
  public void unbind() {
    FindStoreFragment target = this.target;
    // The check runs before anything is cleared, so a second unbind() fails here and changes
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCity = null;
    target.tilCity = null;
    target.etCounty = null;
    target.tilCounty = null;
    target.ll_root = null;
    target.rvStore = null;

    // The listeners hold the fragment, so they are removed from the views to keep the fragment
    // from being held or called after teardown.
    etCityClickView.setOnClickListener(null);
    etCityClickView = null;
    etCountyClickView.setOnClickListener(null);
    etCountyClickView = null;
    searchStoreButtonClickView.setOnClickListener(null);
    searchStoreButtonClickView = null;
    searchNearestClickView.setOnClickListener(null);
    searchNearestClickView = null;
  }
}
