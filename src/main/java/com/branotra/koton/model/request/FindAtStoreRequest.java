/*
 * Holds a product id, size, city id and county id for a store query, each filled by its own
 * setter; any field not set stays null.
 */
package com.branotra.koton.model.request;

public class FindAtStoreRequest {

    private String productId;
    private String size;
    private String cityId;
    private String countyId;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }
}
