/*
 * Serializable product line of an order: thumbnail, name, product id, parent SKU, color, size,
 * price text and an int quantity. Every field is read-only here, and nothing in this class
 * multiplies price by quantity.
 */
package com.branotra.koton.model;

import java.io.Serializable;

public class OrdredProductModel implements Serializable {

    private String thumbUrl;
    private String name;
    private String productId;
    private String parentSku;
    private String color;
    private String size;
    private String price;
    private int quantity;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public String getParentSku() {
        return parentSku;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }

    public String getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }
}
