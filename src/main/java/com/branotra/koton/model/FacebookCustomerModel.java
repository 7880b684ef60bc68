/*
 * Mutable pair of a CustomerSO and a redirectTo string, each with a plain getter and setter and no
 * checks; both start null.
 */
package com.branotra.koton.model;

public class FacebookCustomerModel {

    private CustomerSO customerSO;
    private String redirectTo;

    public CustomerSO getCustomerSO() {
        return customerSO;
    }

    public void setCustomerSO(CustomerSO customerSO) {
        this.customerSO = customerSO;
    }

    public String getRedirectTo() {
        return redirectTo;
    }

    public void setRedirectTo(String redirectTo) {
        this.redirectTo = redirectTo;
    }
}
