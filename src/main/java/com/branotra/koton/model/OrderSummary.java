/*
 * Serializable list of PriceItem title and value rows plus a total price string, both read-only.
 */
package com.branotra.koton.model;

import java.io.Serializable;
import java.util.List;

public class OrderSummary implements Serializable {

    private List<PriceItem> priceItems;
    private String totalPrice;

    public List<PriceItem> getPriceItems() {
        return priceItems;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
