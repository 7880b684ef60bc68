/*
 * Carries the address list item to edit and a guest flag; it has the same fields as
 * AddAddressClickEvent but is a separate type.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.CustomerAddressListItem;

public class EditAddressClickEvent {

    CustomerAddressListItem customerAddressListItem;
    /**
     * Set only in the constructor; read through isGuest().
     */
    boolean isGuest;

    public EditAddressClickEvent(CustomerAddressListItem customerAddressListItem, boolean isGuest) {
        this.customerAddressListItem = customerAddressListItem;
        this.isGuest = isGuest;
    }

    public CustomerAddressListItem getCustomerAddressListItem() {
        return customerAddressListItem;
    }

    public boolean isGuest() {
        return isGuest;
    }
}
