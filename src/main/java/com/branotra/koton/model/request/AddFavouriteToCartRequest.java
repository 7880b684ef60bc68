/*
 * Wraps one entry number, held as a String and fixed at construction.
 */
package com.branotra.koton.model.request;

public class AddFavouriteToCartRequest {
    private String entryNumber;

    public AddFavouriteToCartRequest(String entryNumber) {
        this.entryNumber = entryNumber;
    }
}
