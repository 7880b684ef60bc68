/*
 * Wraps the ProductDetailResponse of a successful product detail load; ProductDetailError is its
 * failure counterpart.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.response.ProductDetailResponse;

public class ProductDetailSuccess {
    ProductDetailResponse response;

    public ProductDetailSuccess(ProductDetailResponse response) {
        this.response = response;
    }

    public ProductDetailResponse getResponse() {
        return response;
    }
}
