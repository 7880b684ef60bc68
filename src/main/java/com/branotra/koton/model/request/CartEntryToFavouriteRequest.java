/*
 * Wraps one cart entry number as a String, set only at construction.
 */
package com.branotra.koton.model.request;

public class CartEntryToFavouriteRequest {
    private String entryNumber;

    public CartEntryToFavouriteRequest(String entryNumber) {
        this.entryNumber = entryNumber;
    }
}
