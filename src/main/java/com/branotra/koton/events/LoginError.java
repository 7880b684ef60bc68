/*
 * Login failure that carries only BaseErrorEvent's message.
 */
package com.branotra.koton.events;

public class LoginError extends BaseErrorEvent {
    public LoginError(String errorMessage) {
        super(errorMessage);
    }
}
