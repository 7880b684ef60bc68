/*
 * Home page failure that carries only BaseErrorEvent's message.
 */
package com.branotra.koton.events;

public class HomePageError extends BaseErrorEvent {
    public HomePageError(String errorMessage) {
        super(errorMessage);
    }
}
