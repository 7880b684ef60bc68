/*
 * Delivers a CustomerAddressResponse together with a UUID, so receivers can tell one address
 * refresh apart from another.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.response.CustomerAddressResponse;

import java.util.UUID;

public class AddressRefreshEvent {
    CustomerAddressResponse customerAddressResponse;
    /**
     * Stored as given; nothing here creates or checks the UUID, so it may be null if the sender
     * passes null.
     */
    UUID uuid;

    public AddressRefreshEvent(CustomerAddressResponse customerAddressResponse, UUID uuid) {
        this.customerAddressResponse = customerAddressResponse;
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public CustomerAddressResponse getCustomerAddressResponse() {
        return customerAddressResponse;
    }
}
