/*
 * Wraps the FavouriteProductsResponse from a successful favourites load; FavouriteProductsError is
 * its failure counterpart.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.response.FavouriteProductsResponse;

public class FavouriteProductsSuccess {

    private FavouriteProductsResponse response;

    public FavouriteProductsSuccess(FavouriteProductsResponse response) {
        this.response = response;
    }

    public FavouriteProductsResponse getResponse() {
        return response;
    }
}
