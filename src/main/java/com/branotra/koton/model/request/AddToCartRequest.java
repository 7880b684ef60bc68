/*
 * Bundles a product id, a quantity and an sku; the constructor sets all three and no method reads
 * or changes them afterwards.
 */
package com.branotra.koton.model.request;

public class AddToCartRequest {

    // -----------------------------------------------------------------------------------------------------------------
    //                                                        Instance fields
    // -----------------------------------------------------------------------------------------------------------------

    private String productId;
    /**
     * Primitive int, so it can never be null; zero or negative counts pass through unchecked.
     */
    private int quantity;
    private String sku;

    public AddToCartRequest(String productId, int quantity, String sku) {
        this.productId = productId;
        this.quantity = quantity;
        this.sku = sku;
    }
}
