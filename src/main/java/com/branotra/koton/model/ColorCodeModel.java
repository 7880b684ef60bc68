/*
 * Serializable pair of a color and a product id, with getters only.
 */
package com.branotra.koton.model;

import java.io.Serializable;

public class ColorCodeModel implements Serializable {

    private String color;
    private String productId;

    public String getColor() {
        return color;
    }

    public String getProductId() {
        return productId;
    }
}
