/*
 * Product list failure that carries only BaseErrorEvent's message.
 */
package com.branotra.koton.events;

public class GetProductsError extends BaseErrorEvent {
    public GetProductsError(String errorMessage) {
        super(errorMessage);
    }
}
