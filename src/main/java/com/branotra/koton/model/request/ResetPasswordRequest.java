/*
 * Holds one email string, set at construction and unchecked for format.
 */
package com.branotra.koton.model.request;

public class ResetPasswordRequest {
    private String email;

    public ResetPasswordRequest(String email) {
        this.email = email;
    }
}
