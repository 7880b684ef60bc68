/*
 * Error event that only forwards its message to BaseErrorEvent.
 */
package com.branotra.koton.events;

public class UpdateCustomerError extends BaseErrorEvent {
    public UpdateCustomerError(String message) {
        super(message);
    }
}
