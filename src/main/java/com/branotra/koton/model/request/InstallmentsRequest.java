/*
 * Holds one card number string, set at construction with no accessor.
 */
package com.branotra.koton.model.request;

public class InstallmentsRequest {
    String creditCartNumber;

    public InstallmentsRequest(String creditCartNumber) {
        this.creditCartNumber = creditCartNumber;
    }
}
