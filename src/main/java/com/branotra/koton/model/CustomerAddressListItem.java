/*
 * Serializable saved customer address: its id, a name, the person's first and last name, email,
 * phone, address text, postal code, and city and county each as an id plus a display name. Every
 * field is a String except defaultShippingAddress, and every field but that flag has a getter and
 * a setter.
 */
package com.branotra.koton.model;

import java.io.Serializable;

public class CustomerAddressListItem implements Serializable {

    private String customerAddressId;
    /**
     * Separate from firstName and lastName; this class never joins or splits them.
     */
    private String name;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String address;
    private String postalCode;
    /**
     * City and county are stored as id and name pairs; the setters don't keep them in step, so
     * setting an id leaves the old name in place unless it is set too.
     */
    private String cityId;
    private String cityName;
    private String countyId;
    private String countyName;
    /**
     * No setter here, so an instance built in code keeps false.
     */
    private boolean defaultShippingAddress;

    public String getCustomerAddressId() {
        return customerAddressId;
    }

    public void setCustomerAddressId(String customerAddressId) {
        this.customerAddressId = customerAddressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public boolean isDefaultShippingAddress() {
        return defaultShippingAddress;
    }
}
