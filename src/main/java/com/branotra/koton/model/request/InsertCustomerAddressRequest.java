/*
 * Customer address payload filled field by field through setters, with no getters to read it back.
 * AggreementsRequest extends it and adds nothing, so any field added here is also part of that
 * request. Fields never set stay null.
 */
package com.branotra.koton.model.request;

public class InsertCustomerAddressRequest {

    private String customerAddressId;
    private String name;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String address;
    private String postalCode;
    private String cityId;
    private String countyId;
    /**
     * Kept as a CountryModel carrying an ISO code rather than as a plain string id like cityId and
     * countyId.
     */
    private CountryModel country;

    public void setCustomerAddressId(String customerAddressId) {
        this.customerAddressId = customerAddressId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public void setCountry(CountryModel country) {
        this.country = country;
    }
}
