/*
 * Wraps the LoginResponse of a successful login; LoginError carries the failure message instead.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.response.LoginResponse;

public class LoginSuccess {
    private LoginResponse loginResponse;

    public LoginSuccess(LoginResponse response) {
        this.loginResponse = response;
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }
}
