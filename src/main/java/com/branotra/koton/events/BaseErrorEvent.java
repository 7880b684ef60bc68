/*
 * Base for error events: holds one message string, set only by the constructor.
 */
package com.branotra.koton.events;

public class BaseErrorEvent {
    String errorMessage;

    public BaseErrorEvent(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
