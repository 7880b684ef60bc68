/*
 * Wraps one product id, fixed at construction, with no accessor to read it back.
 */
package com.branotra.koton.model.request;

public class AddFavouriteRequest {
    private String productId;

    public AddFavouriteRequest(String productId) {
        this.productId = productId;
    }
}
