/*
 * Ties the three TextViews of an address row to AddressListAdapter.RectangleViewHolder and clears
 * them in unbind. The holder asks for this binding only for non-header rows, so the header row
 * never has these fields set.
 */
package com.branotra.koton.ui.basket;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class AddressListAdapter$RectangleViewHolder_ViewBinding implements Unbinder {
    private AddressListAdapter.RectangleViewHolder target;

    @UiThread
    public AddressListAdapter$RectangleViewHolder_ViewBinding(AddressListAdapter.RectangleViewHolder target, View source) {
        this.target = target;

        target.tv_address_name = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tv_address_name'", TextView.class);
        target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
        target.tv_address_city_county = Utils.findRequiredViewAsType(source, R.id.tv_address_city_county, "field 'tv_address_city_county'", TextView.class);
    }

    @Override
    public void unbind() {
        AddressListAdapter.RectangleViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_address_name = null;
        target.tv_address = null;
        target.tv_address_city_county = null;
    }
}
