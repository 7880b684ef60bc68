/*
 * Pairs a BaseProductListResponse with a UUID; both are set in one constructor call and only read
 * afterward.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.response.BaseProductListResponse;

import java.util.UUID;

public class VisualSearchSuccess {

    private BaseProductListResponse productListResponse;
    /**
     * The UUID is not generated here; it comes from the caller and is stored as passed.
     */
    private UUID uuid;
    public VisualSearchSuccess(BaseProductListResponse productListResponse, UUID uuid) {
        this.productListResponse = productListResponse;
        this.uuid = uuid;
    }

    public BaseProductListResponse getProductListResponse() {
        return productListResponse;
    }

    public UUID getUuid() {
        return uuid;
    }
}
