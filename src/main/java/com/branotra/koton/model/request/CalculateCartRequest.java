/*
 * Holds a card number and an installment count, both fixed at construction; the count is an int
 * and is not range checked.
 */
package com.branotra.koton.model.request;

public class CalculateCartRequest {
    private String creditCartNumber;
    private int numberOfInstallments;

    public CalculateCartRequest(String creditCartNumber, int numberOfInstallments) {
        this.creditCartNumber = creditCartNumber;
        this.numberOfInstallments = numberOfInstallments;
    }
}
