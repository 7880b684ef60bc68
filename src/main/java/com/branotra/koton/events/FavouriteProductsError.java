/*
 * Favourite products failure that carries only BaseErrorEvent's message.
 */
package com.branotra.koton.events;

public class FavouriteProductsError extends BaseErrorEvent {
    public FavouriteProductsError(String errorMessage) {
        super(errorMessage);
    }
}
