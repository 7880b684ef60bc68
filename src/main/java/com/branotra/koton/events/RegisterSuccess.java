/*
 * Immutable holder that passes one SignupResponse along; the response is set once in the
 * constructor and has no setter.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.response.SignupResponse;

public class RegisterSuccess {
    private SignupResponse signupResponse;

    public SignupResponse getSignupResponse() {
        return signupResponse;
    }

    public RegisterSuccess(SignupResponse signupResponse) {
        this.signupResponse = signupResponse;
    }
}
