/*
 * Connects SubcategoryListFragment to its layout. The constructor fills the list and toolbar-title
 * fields and makes the back arrow call onBackButtonClick through a debouncing listener. It keeps
 * the arrow view so that unbind can remove that listener. After unbind, the fragment's fields are
 * null, and a second call throws.
 */
package com.branotra.koton.ui.category;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class SubcategoryListFragment_ViewBinding implements Unbinder {
    private SubcategoryListFragment target;

    /**
     * Only reference to the back arrow, since the fragment has no field for it.
     */
    private View view7f08011d;

    public SubcategoryListFragment_ViewBinding(final SubcategoryListFragment target, View source) {
        this.target = target;

        View view;
        target.rvSubcategories = Utils.findRequiredViewAsType(source, R.id.rv_subcategories, "field 'rvSubcategories'", RecyclerView.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBackButtonClick'");
        view7f08011d = view;
        // The debouncing listener drops repeat taps that arrive before it re-enables, so a quick
        // double tap calls onBackButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        SubcategoryListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSubcategories = null;
        target.tvToolbarTitle = null;

        view7f08011d.setOnClickListener(null);
        view7f08011d = null;
    }
}
