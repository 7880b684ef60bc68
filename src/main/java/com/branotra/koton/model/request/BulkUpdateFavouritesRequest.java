/*
 * Carries a list of update items; the setter stores the caller's list reference, and the getter
 * returns it unchanged.
 */
package com.branotra.koton.model.request;

import com.branotra.koton.model.BulkUpdateItem;

import java.util.List;

public class BulkUpdateFavouritesRequest {
    List<BulkUpdateItem> items;

    public List<BulkUpdateItem> getItems() {
        return items;
    }

    public void setItems(List<BulkUpdateItem> items) {
        this.items = items;
    }
}
