/*
 * Carries the list of stores returned for a store search, on top of the shared response fields.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.Store;

import java.util.List;

public class StoreListResponse extends BaseResponse {

    private List<Store> stores;

    public List<Store> getStores() {
        return stores;
    }
}
