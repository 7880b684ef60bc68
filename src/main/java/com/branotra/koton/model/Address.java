/*
 * Serializable address record filled either from an AddressRequest or from a contact-only
 * constructor, then read back through getters. Only the two default-address flags have setters,
 * while address, taxOffice and customerAddressId are also public fields that can be changed
 * directly.
 */
package com.branotra.koton.model;

import com.branotra.koton.model.request.AddressRequest;

import java.io.Serializable;

public class Address implements Serializable {
    /**
     * Public key strings for callers; nothing in this class reads them.
     */
    public static final String KEY = "key.address";
    public static final String KEY_ADDRESS_LIST = "key.address.list";

    private String firstName;
    private String lastName;
    private String postalCode;
    private String cityName;
    private int cityId;
    public String address;
    private boolean corporateAddress;
    private String countyName;
    private String taxNumber;
    public String taxOffice;
    private String phone;
    public int customerAddressId;
    private String email;
    /**
     * Both flags start false and change only through their setters, since no constructor sets
     * them.
     */
    private boolean defaultBillingAddress, defaultShippingAddress;
    private String storeId;

    public String getTaxOffice() {
        return taxOffice;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public boolean isDefaultBillingAddress() {
        return defaultBillingAddress;
    }

    public boolean isDefaultShippingAddress() {
        return defaultShippingAddress;
    }

    public void setDefaultBillingAddress(boolean defaultBillingAddress) {
        this.defaultBillingAddress = defaultBillingAddress;
    }

    public void setDefaultShippingAddress(boolean defaultShippingAddress) {
        this.defaultShippingAddress = defaultShippingAddress;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isCorporateAddress() {
        return corporateAddress;
    }

    public int getCityId() {
        return cityId;
    }

    public String getLastName() {
        return lastName;
    }

    public int getCustomerAddressId() {
        return customerAddressId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getEmail() {
        return email;
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * Copies thirteen values from the request, mapping city to cityName, county to countyName and
     * addressId to customerAddressId; storeId stays null and both default flags stay false.
     */
    public Address(AddressRequest addressRequest) {
        firstName = addressRequest.getFirstName();
        lastName = addressRequest.getLastName();
        postalCode = addressRequest.getPostalCode();
        cityName = addressRequest.getCity();
        cityId = addressRequest.getCityId();
        address = addressRequest.getAddress();
        corporateAddress = addressRequest.isCorporate();
        countyName = addressRequest.getCounty();
        taxNumber = addressRequest.getTaxNumber();
        taxOffice = addressRequest.getTaxOffice();
        phone = addressRequest.getPhone();
        customerAddressId = addressRequest.getAddressId();
        email = addressRequest.getEmail();
    }

    /**
     * Leaves every field null, zero or false.
     */
    public Address() {
    }

    /**
     * Sets only name, phone and store id; postal, city, tax and id fields keep their defaults, so
     * getCityId and getCustomerAddressId return 0.
     */
    public Address(String firstName, String lastName, String phone, String storeId) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.storeId = storeId;
    }
}
