/*
 * Error event that adds nothing of its own and hands its message straight to the BaseErrorEvent
 * constructor.
 */
package com.branotra.koton.events;

public class ResetPasswordError extends BaseErrorEvent {
    public ResetPasswordError(String message) {
        super(message);
    }
}
