/*
 * Holds the contact, location and tax details of one address, filled either by copying from an
 * Address or from explicit values. The copying constructor maps getCityName to city and
 * getCountyName to county and sets addressId to null, while the explicit constructor leaves
 * addressId at its initial 0. getAddressId turns null back into 0, so both paths read 0 until
 * setAddressId stores a real id.
 */
package com.branotra.koton.model.request;

import com.branotra.koton.model.Address;

public class AddressRequest {

    // -----------------------------------------------------------------------------------------------------------------
    //                                                        Instance fields
    // -----------------------------------------------------------------------------------------------------------------

    private Integer addressId = 0;
    private String firstName;
    private String lastName;
    private String phone;
    private int cityId;
    private String city;
    private String county;
    private String postalCode;
    private boolean isCorporate;
    private String taxNumber;
    private String taxOffice;
    private String address;
    private String email;

    /**
     * Reads every value from the given address, so that argument must not be null.
     */
    public AddressRequest(Address address) {
        this.firstName = address.getFirstName();
        this.lastName = address.getLastName();
        this.phone = address.getPhone();
        this.cityId = address.getCityId();
        this.city = address.getCityName();
        this.county = address.getCountyName();
        this.postalCode = address.getPostalCode();
        this.isCorporate = address.isCorporateAddress();
        this.taxNumber = address.getTaxNumber();
        this.taxOffice = address.getTaxOffice();
        this.address = address.getAddress();
        // Replaces the initial 0 with null; getAddressId still reports 0, and only setAddressId
        // can carry a real id afterwards.
        this.addressId = null;
        this.email = address.getEmail();
    }

    public AddressRequest(String firstName, String lastName, String phone, int cityId, String city, String county, String postalCode, boolean isCorporate, String taxNumber, String taxOffice, String address, String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.cityId = cityId;
        this.city = city;
        this.county = county;
        this.postalCode = postalCode;
        this.isCorporate = isCorporate;
        this.taxNumber = taxNumber;
        this.taxOffice = taxOffice;
        this.address = address;
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public boolean isCorporate() {
        return isCorporate;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public String getTaxOffice() {
        return taxOffice;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Guards the unboxing: a null id reads as 0, e.g. after the copying constructor or
     * setAddressId(null) this returns 0.
     */
    public int getAddressId() {
        return addressId == null ? 0 : addressId;
    }

    /**
     * Accepts null, after which the getter reports 0 again.
     */
    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }
}
