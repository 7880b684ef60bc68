/*
 * Looks up the root LinearLayout and the ScrollView in the fragment's layout and stores them in
 * ChildCategoryFragment's fields; unbind clears both and throws if called a second time.
 */
package com.branotra.koton.ui.category;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class ChildCategoryFragment_ViewBinding implements Unbinder {
    private ChildCategoryFragment target;

    public ChildCategoryFragment_ViewBinding(ChildCategoryFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the found view is not of the given class.
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_category_root, "field 'llRoot'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        ChildCategoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llRoot = null;
        target.scrollView = null;
    }
}
