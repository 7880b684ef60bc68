/*
 * Failure of the Facebook new-user data request; it carries only a message.
 */
package com.branotra.koton.events;

public class FacebookNewUserDataError extends BaseErrorEvent {
    public FacebookNewUserDataError(String errorMessage) {
        super(errorMessage);
    }
}
