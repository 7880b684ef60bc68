/*
 * Connects an AddressListFragment to its inflated views. The constructor finds each required view
 * by id, stores the two TextViews and the RecyclerView in the fragment's fields, and attaches
 * debouncing click listeners that call onSaveClick or onBack. The three clickable views are kept
 * in fields here so that unbind can remove their listeners and drop every reference.
 */
package com.branotra.koton.ui.account.address;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class AddressListFragment_ViewBinding implements Unbinder {
    private AddressListFragment target;

    private View view7f0802a3;
    private View view7f080059;
    private View view7f08011d;

    public AddressListFragment_ViewBinding(final AddressListFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source has no view with this id, and uses the quoted
        // description in its message.
        view = Utils.findRequiredView(source, R.id.tv_add_new_address, "field 'tv_add_new_address' and method 'onSaveClick'");
        target.tv_add_new_address = Utils.castView(view, R.id.tv_add_new_address, "field 'tv_add_new_address'", TextView.class);
        view7f0802a3 = view;
        // Both add views pass the clicked view itself to onSaveClick, so the fragment tells them
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add_new, "field 'btn_add_new' and method 'onSaveClick'");
        target.btn_add_new = Utils.castView(view, R.id.btn_add_new, "field 'btn_add_new'", TextView.class);
        view7f080059 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick(p0);
            }
        });
        target.rv_my_addresses = Utils.findRequiredViewAsType(source, R.id.rv_my_addresses, "field 'rv_my_addresses'", RecyclerView.class);
        // The back arrow is bound only for its click, so no fragment field is assigned for it.
        view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBack'");
        view7f08011d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind() {
        AddressListFragment target = this.target;
        // A second call to unbind fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_add_new_address = null;
        target.btn_add_new = null;
        target.rv_my_addresses = null;

        view7f0802a3.setOnClickListener(null);
        view7f0802a3 = null;
        view7f080059.setOnClickListener(null);
        view7f080059 = null;
        view7f08011d.setOnClickListener(null);
        view7f08011d = null;
    }
}
