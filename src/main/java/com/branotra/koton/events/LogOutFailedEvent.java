/*
 * Logout failure carrying an error message.
 */
package com.branotra.koton.events;

public class LogOutFailedEvent extends BaseErrorEvent {


    public LogOutFailedEvent(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    /**
     * Shadows the inherited field; the constructor fills both, and the getter override returns
     * this one.
     */
    String errorMessage;

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
