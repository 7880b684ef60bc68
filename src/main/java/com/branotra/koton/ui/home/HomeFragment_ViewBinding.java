/*
 * Binds HomeFragment's annotated fields and click methods to views in its layout. The constructor
 * looks up each id in the source view, stores the view on the target and wires click listeners,
 * and unbind undoes all of it. The views that carry listeners are kept here so that unbind can
 * detach them.
 */
package com.branotra.koton.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.branotra.koton.R;
import com.branotra.koton.customview.NonSwipeableViewPager;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    private View etSearchView;
    private View virtualSearchView;
    private View barcodeView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted description if the id is missing or the
        // view has another type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NonSwipeableViewPager.class);

        View view = Utils.findRequiredView(source, R.id.et_search, "field 'et_search' and method 'onSearchBarClick'");
        target.et_search = Utils.castView(view, R.id.et_search, "field 'et_search'", EditText.class);
        etSearchView = view;
        // DebouncingOnClickListener drops further clicks that arrive right after one is handled,
        // so a double tap does not post two events or start two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchBarClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_virtual_search, "field 'iv_virtual_search' and method 'onVisualSeachClick'");
        target.iv_virtual_search = Utils.castView(view, R.id.iv_virtual_search, "field 'iv_virtual_search'", ImageView.class);
        virtualSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVisualSeachClick();
            }
        });

        // iv_barcode has no field on the target; it is looked up only to attach the click.
        view = Utils.findRequiredView(source, R.id.iv_barcode, "method 'onBarcodeClick'");
        barcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBarcodeClick();
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.appbarLayout = null;
        target.viewPager = null;
        target.et_search = null;
        target.iv_virtual_search = null;

        // The listeners are removed so the views no longer hold the fragment through them.
        etSearchView.setOnClickListener(null);
        etSearchView = null;
        virtualSearchView.setOnClickListener(null);
        virtualSearchView = null;
        barcodeView.setOnClickListener(null);
        barcodeView = null;
    }
}
