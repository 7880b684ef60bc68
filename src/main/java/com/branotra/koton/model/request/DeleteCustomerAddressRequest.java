/*
 * Holds one customer address id, kept here as a String and set only at construction.
 */
package com.branotra.koton.model.request;

public class DeleteCustomerAddressRequest {
    private String customerAddressId;
    public DeleteCustomerAddressRequest(String customerAddressId) {
        this.customerAddressId = customerAddressId;
    }
}
