/*
 * Holds an email, a phone number and a product id, all set in one constructor call with no
 * validation.
 */
package com.branotra.koton.model.request;

public class SubscribeSizeReminderRequest {
    private String email;
    private String phoneNumber;
    private String productId;

    public SubscribeSizeReminderRequest(String email, String phoneNumber, String productId) {
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.productId = productId;
    }
}
