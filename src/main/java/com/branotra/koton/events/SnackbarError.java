/*
 * Holds one message string, assigned by the constructor and returned unchanged by getMessage.
 */
package com.branotra.koton.events;

public class SnackbarError {
    public String getMessage() {
        return message;
    }

    String message;

    public SnackbarError(String message) {
        this.message = message;
    }
}
