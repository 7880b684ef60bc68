/*
 * Carries a list of cart update items; the setter stores the caller's list reference and the
 * getter returns that same reference.
 */
package com.branotra.koton.model.request;

import com.branotra.koton.model.BulkUpdateCartItem;

import java.util.List;

public class BulkUpdateCartRequest {
    List<BulkUpdateCartItem> items;

    public List<BulkUpdateCartItem> getItems() {
        return items;
    }

    public void setItems(List<BulkUpdateCartItem> items) {
        this.items = items;
    }
}
