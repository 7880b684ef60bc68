/*
 * Email and password pair, set once by the constructor and not exposed by any getter.
 */
package com.branotra.koton.model.request;

public class LoginRequest {

    private String email;
    private String password;

    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
