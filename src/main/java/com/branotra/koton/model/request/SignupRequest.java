/*
 * Signup payload filled by one setter per field, with no getters; any field never set stays null,
 * false or 0.
 */
package com.branotra.koton.model.request;

public class SignupRequest {

    private String email;
    private String phone;
    private String password;
    private String firstName;
    private String lastName;
    /**
     * Primitive booleans read false unless set, so leaving alertMeWithEMail or termsAndConditions
     * unset is the same as setting them to false.
     */
    private boolean alertMeWithEMail;
    /**
     * Reads 0 when unset, and nothing here tells that apart from a chosen 0.
     */
    private int genderId;
    /**
     * Kept as text in whatever form the caller passes; nothing here parses or checks it.
     */
    private String birthDate;
    private boolean termsAndConditions;
    private String facebookAuthToken;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setAlertMeWithEMail(boolean alertMeWithEMail) {
        this.alertMeWithEMail = alertMeWithEMail;
    }

    public void setGenderId(int genderId) {
        this.genderId = genderId;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setTermsAndConditions(boolean termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public void setFacebookAuthToken(String facebookAuthToken) {
        this.facebookAuthToken = facebookAuthToken;
    }
}
