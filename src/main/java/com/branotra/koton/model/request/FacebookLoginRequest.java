/*
 * Carries one auth token string; unlike most requests here it has a getter and a setter, so the
 * token can be replaced after construction.
 */
package com.branotra.koton.model.request;

public class FacebookLoginRequest {
    String facebookAuthToken;

    public FacebookLoginRequest(String facebookAuthToken) {
        this.facebookAuthToken = facebookAuthToken;
    }

    public String getFacebookAuthToken() {
        return facebookAuthToken;
    }

    public void setFacebookAuthToken(String facebookAuthToken) {
        this.facebookAuthToken = facebookAuthToken;
    }
}
