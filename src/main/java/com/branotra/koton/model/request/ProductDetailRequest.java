/*
 * Holds one product id, given either to the constructor or later through the setter.
 */
package com.branotra.koton.model.request;

public class ProductDetailRequest {

    private String productId;

    public ProductDetailRequest() {
    }

    public ProductDetailRequest(String productId) {
        this.productId = productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
