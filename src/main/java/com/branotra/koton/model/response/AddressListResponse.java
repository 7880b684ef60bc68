/*
 * Holds a customer's address list, the default billing and default shipping addresses, and a
 * shipping company list, and keeps the two defaults in step as addresses are added or edited.
 * editCustomerAddress and addToCustomerAddresses both create the list when it is null and reassign
 * the defaults from each Address's default flags. setDefaultAddress routes to one of the two
 * default setters by ADDRESS_TYPE. Matching is by Address.equals, so which entries count as
 * duplicates or get replaced depends on that equality.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.Address;
import com.branotra.koton.model.ShippingCompany;
import com.branotra.koton.utils.AddressUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressListResponse extends BaseResponse implements Serializable {
    public static final String KEY = "key.address.list.response";

    private List<Address> customerAddresses;

    public Address customerDefaultBillingAddress;

    public Address customerDefaultShippingAddress;

    private List<ShippingCompany> shippingCompanies;

    public List<Address> getCustomerAddresses() {
        return customerAddresses;
    }

    public Address getCustomerDefaultBillingAddress() {
        return customerDefaultBillingAddress;
    }

    public Address getCustomerDefaultShippingAddress() {
        return customerDefaultShippingAddress;
    }

    /**
     * Any ADDRESS_TYPE other than DefaultBilling or DefaultShipping leaves both defaults
     * untouched.
     */
    public void setDefaultAddress(Address defaultAddress, AddressUtils.ADDRESS_TYPE type) {
        if (type == AddressUtils.ADDRESS_TYPE.DefaultBilling) {
            setCustomerDefaultBillingAddress(defaultAddress);
        } else if (type == AddressUtils.ADDRESS_TYPE.DefaultShipping) {
            setCustomerDefaultShippingAddress(defaultAddress);
        }
    }

    /**
     * Replaces only the first entry equal to prevAddress; if none matches, the list is unchanged
     * but the defaults below are still updated from the two addresses' flags.
     */
    public void editCustomerAddress(Address prevAddress, Address currentAddress) {
        if (customerAddresses == null)
            customerAddresses = new ArrayList<>();
        int extractedIdx = -1;
        for (int i = 0; i < customerAddresses.size(); i++) {
            if (customerAddresses.get(i).equals(prevAddress)) {
                extractedIdx = i;
                break;
            }
        }
        if (extractedIdx >= 0)
            customerAddresses.set(extractedIdx, currentAddress);
        if (currentAddress.isDefaultShippingAddress())
            customerDefaultShippingAddress = currentAddress;
        // Clears the shipping default only when the edit dropped the flag: prev flagged and
        // current not gives null, while a flagged current was already stored by the line above.
        if (prevAddress.isDefaultShippingAddress() && !currentAddress.isDefaultShippingAddress())
            customerDefaultShippingAddress = null;
        if (currentAddress.isDefaultBillingAddress())
            customerDefaultBillingAddress = currentAddress;
        if (prevAddress.isDefaultBillingAddress() && !currentAddress.isDefaultBillingAddress())
            customerDefaultBillingAddress = null;
    }

    public String toString() {
        return "List["
                + customerAddresses + "] DefaultShippingAddress["
                + customerDefaultShippingAddress + "] DefaultBillingAddress["
                + customerDefaultBillingAddress + "]";

    }

    /**
     * True when both defaults are null, no matter how many entries customerAddresses holds.
     */
    public boolean isEmpty() {
        return (customerDefaultBillingAddress == null) && (customerDefaultShippingAddress == null);
    }

    /**
     * Adding an address equal to one already listed returns early, so neither the list nor the
     * defaults change.
     */
    public void addToCustomerAddresses(Address address) {
        if (customerAddresses == null)
            customerAddresses = new ArrayList<>();
        for (int i = 0; i < customerAddresses.size(); i++) {
            if (customerAddresses.get(i).equals(address))
                return;
        }
        customerAddresses.add(address);
        if (address.isDefaultShippingAddress())
            customerDefaultShippingAddress = address;
        if (address.isDefaultBillingAddress())
            customerDefaultBillingAddress = address;
    }

    public void setCustomerAddresses(List<Address> customerAddresses) {
        this.customerAddresses = customerAddresses;
    }

    public void setCustomerDefaultBillingAddress(Address customerDefaultBillingAddress) {
        this.customerDefaultBillingAddress = customerDefaultBillingAddress;
    }

    public void setCustomerDefaultShippingAddress(Address customerDefaultShippingAddress) {
        this.customerDefaultShippingAddress = customerDefaultShippingAddress;
    }
}
