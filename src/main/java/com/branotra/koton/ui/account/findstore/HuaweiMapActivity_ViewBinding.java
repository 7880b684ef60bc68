/*
 * Binds HuaweiMapActivity's three text views and its back arrow from a view tree, and undoes this
 * in unbind. The one-argument constructor uses the window's decor view as the source, so the
 * content view must already be set. Each required lookup throws if the id is missing or has the
 * wrong view type.
 */
package com.branotra.koton.ui.account.findstore;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class HuaweiMapActivity_ViewBinding implements Unbinder {
    private HuaweiMapActivity target;

    private View backArrowView;

    public HuaweiMapActivity_ViewBinding(HuaweiMapActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HuaweiMapActivity_ViewBinding(final HuaweiMapActivity target, View source) {
        this.target = target;
        target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.txt_store_name, "field 'tvStoreName'", TextView.class);
        target.tvStoreAddress = Utils.findRequiredViewAsType(source, R.id.txt_store_address, "field 'tvStoreAddress'", TextView.class);
        target.tvStorePhone = Utils.findRequiredViewAsType(source, R.id.txt_store_phone, "field 'tvStorePhone'", TextView.class);
        backArrowView = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBackButtonClick'");
        // DebouncingOnClickListener drops a click that comes right after another, so rapid taps
        // call onBackButtonClick once.
        backArrowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        HuaweiMapActivity target = this.target;
        // A second unbind throws; target is cleared first so that any later call detects it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStoreName = null;
        target.tvStoreAddress = null;
        target.tvStorePhone = null;

        // Removing the listener drops the view's reference back to the activity.
        backArrowView.setOnClickListener(null);
        backArrowView = null;
    }
}
