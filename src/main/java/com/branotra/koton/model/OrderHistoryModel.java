/*
 * Serializable record of a past order: incrementId, status, image, item count as an int, and grand
 * total and shipping description as Strings. Getters only, so the class never alters a record.
 */
package com.branotra.koton.model;

import java.io.Serializable;

public class OrderHistoryModel implements Serializable {

    private String incrementId;
    private String status;
    private String image;
    private int quantity;
    private String grandTotal;
    private String shippingDescription;

    public String getIncrementId() {
        return incrementId;
    }

    public String getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public String getShippingDescription() {
        return shippingDescription;
    }
}
