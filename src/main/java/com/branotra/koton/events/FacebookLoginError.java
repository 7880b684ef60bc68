/*
 * Facebook login failure that carries only BaseErrorEvent's message.
 */
package com.branotra.koton.events;

public class FacebookLoginError extends BaseErrorEvent {
    public FacebookLoginError(String errorMessage) {
        super(errorMessage);
    }
}
