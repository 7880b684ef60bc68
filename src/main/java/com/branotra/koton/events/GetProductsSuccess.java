/*
 * Wraps a product-list response, which may be tagged with the category it was fetched for.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.response.BaseProductListResponse;

public class GetProductsSuccess {
    BaseProductListResponse response;
    String categoryId;

    /**
     * Leaves categoryId null, so getCategoryId returns null for events built this way.
     */
    public GetProductsSuccess(BaseProductListResponse response) {
        this.response = response;
    }

    /**
     * Use this form when the receiver needs to match the response to a category id.
     */
    public GetProductsSuccess(BaseProductListResponse response, String categoryId) {
        this.response = response;
        this.categoryId = categoryId;
    }

    public BaseProductListResponse getResponse() {
        return response;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
