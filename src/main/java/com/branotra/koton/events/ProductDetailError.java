/*
 * Product detail failure that carries only BaseErrorEvent's message.
 */
package com.branotra.koton.events;

public class ProductDetailError extends BaseErrorEvent {
    public ProductDetailError(String errorMessage) {
        super(errorMessage);
    }
}
