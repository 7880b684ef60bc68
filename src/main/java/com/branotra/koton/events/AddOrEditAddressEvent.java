/*
 * Pairs the address being added or edited with the list that raised the click, so one event type
 * serves both address screens.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.CustomerAddressListItem;

public class AddOrEditAddressEvent {
    CustomerAddressListItem customerAddressListItem;
    ClickSource clickSource;

    public AddOrEditAddressEvent(CustomerAddressListItem customerAddressListItem, ClickSource clickSource) {
        this.customerAddressListItem = customerAddressListItem;
        this.clickSource = clickSource;
    }

    public CustomerAddressListItem getCustomerAddressListItem() {
        return customerAddressListItem;
    }

    public ClickSource getClickSource() {
        return clickSource;
    }

    /**
     * Only these two origins exist; a receiver can branch on this value to decide which list flow
     * to continue.
     */
    public enum ClickSource {
        FROM_ACCOUNT_ADDRESS_LIST,
        FROM_CHECKOUT_ADDRESS_LIST,
    }
}
