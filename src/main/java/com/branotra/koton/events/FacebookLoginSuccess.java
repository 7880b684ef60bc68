/*
 * Wraps the FacebookLoginResponse from a successful Facebook login; it is set once and exposed
 * only through a getter.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.response.FacebookLoginResponse;

public class FacebookLoginSuccess {
    private FacebookLoginResponse facebookLoginResponse;

    public FacebookLoginSuccess(FacebookLoginResponse response) {
        this.facebookLoginResponse = response;
    }

    public FacebookLoginResponse getFacebookLoginResponse() {
        return facebookLoginResponse;
    }
}
