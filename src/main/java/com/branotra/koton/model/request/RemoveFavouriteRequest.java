/*
 * Holds one product id, set at construction, with no accessor to read it.
 */
package com.branotra.koton.model.request;

public class RemoveFavouriteRequest {
    private String productId;

    public RemoveFavouriteRequest(String productId) {
        this.productId = productId;
    }
}
