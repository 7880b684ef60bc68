/*
 * Serializable customer profile with identity, contact, location, preference and demographic data.
 * Only valid and phone have setters; no constructor fills the other fields, which are only read
 * through getters.
 */
package com.branotra.koton.model;

import java.io.Serializable;
import java.util.List;

public class Customer implements Serializable {
    private String customerId;
    private String status;
    private String userName;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    /**
     * Gender is kept twice, as this int and as the string genderId, and nothing links the two.
     */
    private int gender;
    private String genderId;
    private boolean alertMeWithSMS;
    private boolean alertMeWithEMail;
    /**
     * Dates and times in this class are raw strings with no parsing or format check.
     */
    private String lastLoginDate;
    /**
     * The children list and childCount are independent fields, so childCount need not match the
     * list size.
     */
    private List<Child> children;
    private String tcKimlikNo;
    private String facebookAuthToken;
    /**
     * Location is stored only as numeric region, city and county ids, without names.
     */
    private int regionId;
    private int cityId;
    private int countyId;
    private String phoneAreaCode;
    /**
     * Phone is held both as the single phone string and split into area code and number; setPhone
     * changes only the single string.
     */
    private String phoneNumber;
    private String wirePaymentStatus;
    private String birthDate;
    /**
     * Both KeyValue lists are returned as stored, so they are null when unset and a caller editing
     * one changes this customer's list.
     */
    private List<KeyValue> interestedCampaignChoices;
    private String gaUserId;
    private String customerType;
    private String createTime;
    private int maritalStatus;
    private int educationalLevel;
    private List<KeyValue> interestedCategories;
    private int childCount;
    private int salaryRange;
    /**
     * Defaults to false; setValid is the only way this class changes it.
     */
    private boolean valid;

    public String getCustomerId() {
        return customerId;
    }

    public String getGaUserId() {
        return gaUserId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getCountyId() {
        return countyId;
    }

    public List<KeyValue> getInterestedCategories() {
        return interestedCategories;
    }

    public int getSalaryRange() {
        return salaryRange;
    }

    public int getChildCount() {
        return childCount;
    }

    public String getGenderId() {
        return genderId;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public int getEducationalLevel() {
        return educationalLevel;
    }

    public List<KeyValue> getInterestedCampaignChoices() {
        return interestedCampaignChoices;
    }

    public String getEmail() {
        return email;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCustomerType() {
        return customerType;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public String getPhoneAreaCode() {
        return phoneAreaCode;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getWirePaymentStatus() {
        return wirePaymentStatus;
    }

    public String getTcKimlikNo() {
        return tcKimlikNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getStatus() {
        return status;
    }

    public String getFacebookAuthToken() {
        return facebookAuthToken;
    }

    public List<Child> getChildren() {
        return children;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public boolean isAlertMeWithEMail() {
        return alertMeWithEMail;
    }

    public boolean isAlertMeWithSMS() {
        return alertMeWithSMS;
    }
}
