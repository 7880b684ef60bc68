/*
 * Response carrying a single message string, exposed through getMessage only.
 */
package com.branotra.koton.model.response;

public class ChangePasswordResponse extends BaseResponse {

    private String message;

    public String getMessage() {
        return message;
    }
}
