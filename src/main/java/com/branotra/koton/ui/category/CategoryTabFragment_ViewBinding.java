/*
 * Wires a CategoryTabFragment to its inflated layout. The constructor looks up the tab strip, the
 * pager, the search field and two image views in the source view, and stores them in the
 * fragment's fields. It attaches debouncing click listeners that forward to the fragment's
 * onSearchBarClick, onVisualSeachClick and onBarcodeClick handlers. The clickable views are also
 * kept in this object's own fields so that unbind can detach their listeners later. After unbind,
 * the fragment's view fields are null.
 */
package com.branotra.koton.ui.category;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.branotra.koton.R;
import com.branotra.koton.customview.NonSwipeableViewPager;

public class CategoryTabFragment_ViewBinding implements Unbinder {
    private CategoryTabFragment target;
    /**
     * These three View fields hold the clicked views so unbind can clear their listeners after the
     * fragment's own references are nulled; for the barcode view, this is the only reference.
     */
    private View view7f0800dc;
    private View view7f080142;
    private View view7f08011f;

    public CategoryTabFragment_ViewBinding(final CategoryTabFragment target, View source) {
        this.target = target;

        View view;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NonSwipeableViewPager.class);
        // findRequiredView throws if the id is absent from the source; the description names both
        // the field and the method that needed the view.
        view = Utils.findRequiredView(source, R.id.et_search, "field 'et_search' and method 'onSearchBarClick'");
        target.et_search = Utils.castView(view, R.id.et_search, "field 'et_search'", EditText.class);
        view7f0800dc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchBarClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_virtual_search, "field 'iv_virtual_search' and method 'onVisualSeachClick'");
        target.iv_virtual_search = Utils.castView(view, R.id.iv_virtual_search, "field 'iv_virtual_search'", ImageView.class);
        view7f080142 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVisualSeachClick();
            }
        });
        // Only a click handler is bound here; the fragment gets no field for this view.
        view = Utils.findRequiredView(source, R.id.iv_barcode, "method 'onBarcodeClick'");
        view7f08011f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBarcodeClick();
            }
        });
    }

    @Override
    public void unbind() {
        CategoryTabFragment target = this.target;
        // target is cleared on the first call, so a second unbind fails here instead of running
        // the clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.et_search = null;
        target.iv_virtual_search = null;

        view7f0800dc.setOnClickListener(null);
        view7f0800dc = null;
        view7f080142.setOnClickListener(null);
        view7f080142 = null;
        view7f08011f.setOnClickListener(null);
        view7f08011f = null;
    }
}
