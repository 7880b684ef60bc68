/*
 * Carries the address list item tied to an add-address click, together with a guest flag.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.CustomerAddressListItem;

public class AddAddressClickEvent {

    /**
     * Both fields are set once by the constructor and have no setters, so an instance keeps the
     * values it was built with.
     */
    CustomerAddressListItem customerAddressListItem;
    boolean isGuest;

    public AddAddressClickEvent(CustomerAddressListItem customerAddressListItem, boolean isGuest) {
        this.customerAddressListItem = customerAddressListItem;
        this.isGuest = isGuest;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public CustomerAddressListItem getCustomerAddressListItem() {
        return customerAddressListItem;
    }
}
