/*
 * Wraps the FacebookNewUserDataResponse from a successful new-user data request;
 * FacebookNewUserDataError carries only a message in its place.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.response.FacebookNewUserDataResponse;

public class FacebookNewUserDataSuccess {
    private FacebookNewUserDataResponse facebookNewUserDataResponse;

    public FacebookNewUserDataSuccess(FacebookNewUserDataResponse response) {
        this.facebookNewUserDataResponse = response;
    }

    public FacebookNewUserDataResponse getFacebookNewUserDataResponse() {
        return facebookNewUserDataResponse;
    }
}
