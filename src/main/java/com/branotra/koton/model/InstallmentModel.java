/*
 * Read-only installment option: an int option plus payment and total amounts kept as strings.
 */
package com.branotra.koton.model;

public class InstallmentModel {
    private int option;
    private String paymentAmount;
    private String totalAmount;

    public int getOption() {
        return option;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
