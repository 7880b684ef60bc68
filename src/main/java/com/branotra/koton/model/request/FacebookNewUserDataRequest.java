/*
 * Holds one auth token, set at construction and with no accessor.
 */
package com.branotra.koton.model.request;

public class FacebookNewUserDataRequest {
    private String facebookAuthToken;

    public FacebookNewUserDataRequest(String facebookAuthToken) {
        this.facebookAuthToken = facebookAuthToken;
    }
}
