/*
 * Holds a customer's address list plus default shipping and default billing addresses, all as
 * CustomerAddressListItem, with plain getters and setters. Unlike AddressListResponse, nothing
 * here keeps the defaults consistent with the list: each setter replaces its own field
 * independently, so a caller changing the list must update the defaults itself.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.CustomerAddressListItem;

import java.io.Serializable;
import java.util.List;

public class CustomerAddressResponse extends BaseResponse implements Serializable {
    /**
     * Package-private fields, so same-package code can also read or write them directly.
     */
    List<CustomerAddressListItem> customerAddresses;
    CustomerAddressListItem customerDefaultShippingAddress;
    CustomerAddressListItem customerDefaultBillingAddress;

    public List<CustomerAddressListItem> getCustomerAddresses() {
        return customerAddresses;
    }

    public void setCustomerAddresses(List<CustomerAddressListItem> customerAddresses) {
        this.customerAddresses = customerAddresses;
    }

    public CustomerAddressListItem getCustomerDefaultShippingAddress() {
        return customerDefaultShippingAddress;
    }

    public void setCustomerDefaultShippingAddress(CustomerAddressListItem customerDefaultShippingAddress) {
        this.customerDefaultShippingAddress = customerDefaultShippingAddress;
    }

    public CustomerAddressListItem getCustomerDefaultBillingAddress() {
        return customerDefaultBillingAddress;
    }

    public void setCustomerDefaultBillingAddress(CustomerAddressListItem customerDefaultBillingAddress) {
        this.customerDefaultBillingAddress = customerDefaultBillingAddress;
    }
}
