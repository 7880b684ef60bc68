/*
 * Carries the cart's items for an edit-cart click.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.ShoppingCartItem;

import java.util.ArrayList;

public class EditCartClick {
    /**
     * The caller's ArrayList itself is stored, so later changes to that list show through
     * getShoppingCartItemsList.
     */
    ArrayList<ShoppingCartItem> shoppingCartItemsList;

    public EditCartClick(ArrayList<ShoppingCartItem> shoppingCartItemsList) {
        this.shoppingCartItemsList = shoppingCartItemsList;
    }

    public ArrayList<ShoppingCartItem> getShoppingCartItemsList() {
        return shoppingCartItemsList;
    }
}
