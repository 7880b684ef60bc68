/*
 * Card details for a payment request, all Strings except the boolean threedsCheck. Card number,
 * installment count and threedsCheck can be set but not read back through this class; name, CVC
 * and expiry have both getters and setters.
 */
package com.branotra.koton.model;

public class CreditCartInfoRequestModel {

    private String creditCartNumber;
    private String customerCartName;
    private String numberOfInstallments;
    private String cvcNumber;
    /**
     * Month and year are kept apart and as text, so any format, such as leading zeros, is up to
     * the caller.
     */
    private String expirationMonth;
    private String expirationYear;
    /**
     * False until setThreedsCheck is called.
     */
    private boolean threedsCheck;

    public void setCreditCartNumber(String creditCartNumber) {
        this.creditCartNumber = creditCartNumber;
    }

    public String getCustomerCartName() {
        return customerCartName;
    }

    public void setCustomerCartName(String customerCartName) {
        this.customerCartName = customerCartName;
    }

    public void setNumberOfInstallments(String numberOfInstallments) {
        this.numberOfInstallments = numberOfInstallments;
    }

    public String getCvcNumber() {
        return cvcNumber;
    }

    public void setCvcNumber(String cvcNumber) {
        this.cvcNumber = cvcNumber;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public void setThreedsCheck(boolean threedsCheck) {
        this.threedsCheck = threedsCheck;
    }
}
