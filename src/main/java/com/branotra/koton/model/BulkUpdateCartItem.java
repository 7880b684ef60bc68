/*
 * Mutable holder of one cart change: an ActionType, an int entry number, a product id and a
 * quantity, each set through its own setter. Unset ints read as 0 and unset references as null.
 */
package com.branotra.koton.model;

public class BulkUpdateCartItem {

    private ActionType actionType;
    /**
     * Kept as an int here, while BulkUpdateItem keeps its entry number as a String.
     */
    private int entryNumber;
    private String productId;
    private int quantity;

    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public int getEntryNumber() {
        return entryNumber;
    }

    public void setEntryNumber(int entryNumber) {
        this.entryNumber = entryNumber;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
