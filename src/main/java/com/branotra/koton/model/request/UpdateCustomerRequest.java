/*
 * Holds editable customer profile fields, all public and mutable, filled by one constructor.
 */
package com.branotra.koton.model.request;

public class UpdateCustomerRequest {

    public String firstName;
    public String lastName;
    public String email;
    public String birthDate;
    public String phone;
    public int genderId;
    public String nationalId;
    public boolean alertMeWithEMail, alertMeWithSMS;

    /**
     * The parameter order differs from the field order, with birthDate and phone before email;
     * genderId is an Integer unboxed into an int, so passing null throws NullPointerException.
     */
    public UpdateCustomerRequest(String firstName, String lastName, String birthDate, String phone, String email, Integer genderId, String nationalId, boolean alertMeWithEMail, boolean alertMeWithSMS) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.birthDate = birthDate;
        this.phone = phone;
        this.genderId = genderId;
        this.nationalId = nationalId;
        this.alertMeWithEMail = alertMeWithEMail;
        this.alertMeWithSMS = alertMeWithSMS;
    }
}
