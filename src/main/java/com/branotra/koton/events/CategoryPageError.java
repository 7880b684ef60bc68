/*
 * Category page failure that carries only BaseErrorEvent's message.
 */
package com.branotra.koton.events;

public class CategoryPageError extends BaseErrorEvent {
    public CategoryPageError(String errorMessage) {
        super(errorMessage);
    }
}
