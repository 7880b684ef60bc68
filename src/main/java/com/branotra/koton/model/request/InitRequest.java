/*
 * Carries a client id, client secret and grant type, all fixed by the constructor with no way to
 * read or change them afterwards.
 */
package com.branotra.koton.model.request;

public class InitRequest {

    private String clientId;
    private String clientSecret;
    private String grantType;

    public InitRequest(String clientId, String clientSecret, String grantType) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.grantType = grantType;
    }
}
