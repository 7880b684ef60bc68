/*
 * Account-info failure that carries only the message kept by BaseErrorEvent.
 */
package com.branotra.koton.events;

public class AccountInfoError extends BaseErrorEvent {
    public AccountInfoError(String errorMessage) {
        super(errorMessage);
    }
}
