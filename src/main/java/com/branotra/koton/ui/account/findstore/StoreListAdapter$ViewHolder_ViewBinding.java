/*
 * Finds the store row's three text views in an item view and assigns them to a
 * StoreListAdapter.ViewHolder. unbind nulls them again and rejects a second call. No listeners are
 * attached here, so the fields are all there is to clear.
 */
package com.branotra.koton.ui.account.findstore;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class StoreListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private StoreListAdapter.ViewHolder target;

    public StoreListAdapter$ViewHolder_ViewBinding(StoreListAdapter.ViewHolder target, View source) {
        this.target = target;
        target.txtStoreAddress = Utils.findRequiredViewAsType(source, R.id.txt_store_address, "field 'txtStoreAddress'", TextView.class);
        target.txtStoreName = Utils.findRequiredViewAsType(source, R.id.txt_store_name, "field 'txtStoreName'", TextView.class);
        target.txtStorePhone = Utils.findRequiredViewAsType(source, R.id.txt_store_phone, "field 'txtStorePhone'", TextView.class);
    }

    @Override
    public void unbind() {
        StoreListAdapter.ViewHolder target = this.target;
        // Clearing target before the fields makes any later unbind throw IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtStoreAddress = null;
        target.txtStoreName = null;
        target.txtStorePhone = null;

    }
}
