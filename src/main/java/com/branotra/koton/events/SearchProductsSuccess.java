/*
 * Passes one BaseProductListResponse along unchanged; the reference is stored as given and can
 * only be read, not replaced.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.response.BaseProductListResponse;

public class SearchProductsSuccess {
    BaseProductListResponse response;

    public SearchProductsSuccess(BaseProductListResponse response) {
        this.response = response;
    }

    public BaseProductListResponse getResponse() {
        return response;
    }
}
