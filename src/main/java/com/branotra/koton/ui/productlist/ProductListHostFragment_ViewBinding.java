/*
 * Connects the host fragment's progress overlay to the inflated view and releases it on unbind.
 * The constructor fails if the view is missing, and a second unbind throws IllegalStateException
 * because the target is already cleared.
 */
package com.branotra.koton.ui.productlist;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class ProductListHostFragment_ViewBinding implements Unbinder {
    private ProductListHostFragment target;

    public ProductListHostFragment_ViewBinding(ProductListHostFragment target, View source) {
        this.target = target;

        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ProductListHostFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressLayout = null;
    }
}
