/*
 * Serializable product option: a prodSku, an image URL and a selected flag, all read-only in this
 * class.
 */
package com.branotra.koton.model;

import java.io.Serializable;

public class OptionModel implements Serializable {

    private String prodSku;
    private String imageUrl;
    private boolean selected;

    public String getProdSku() {
        return prodSku;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isSelected() {
        return selected;
    }
}
