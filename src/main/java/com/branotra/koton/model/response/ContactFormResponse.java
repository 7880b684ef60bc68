/*
 * Response with a message string and a sent flag that defaults to false.
 */
package com.branotra.koton.model.response;

public class ContactFormResponse extends BaseResponse {

    private String message;

    private boolean isSent;

    public String getMessage() {
        return message;
    }

    public boolean isSent() {
        return isSent;
    }
}
