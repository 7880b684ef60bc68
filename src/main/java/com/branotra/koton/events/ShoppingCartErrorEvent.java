/*
 * Error event whose constructor forwards its message to BaseErrorEvent and adds no fields.
 */
package com.branotra.koton.events;

public class ShoppingCartErrorEvent extends BaseErrorEvent {
    public ShoppingCartErrorEvent(String message) {
        super(message);
    }
}
