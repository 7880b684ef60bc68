/*
 * Variant of BulkUpdateCartItem with a String entry number and no quantity; of its three fields,
 * only the entry number can be read back through this class.
 */
package com.branotra.koton.model;

public class BulkUpdateItem {

    private ActionType actionType;
    private String entryNumber;
    private String productId;

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public String getEntryNumber() {
        return entryNumber;
    }

    public void setEntryNumber(String entryNumber) {
        this.entryNumber = entryNumber;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
