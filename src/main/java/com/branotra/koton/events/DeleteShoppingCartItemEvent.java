/*
 * Names the single ShoppingCartItem to remove from the cart; the item reference is kept as given.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.ShoppingCartItem;

public class DeleteShoppingCartItemEvent {
    ShoppingCartItem shoppingCartItem;

    public DeleteShoppingCartItemEvent(ShoppingCartItem shoppingCartItem) {
        this.shoppingCartItem = shoppingCartItem;
    }

    public ShoppingCartItem getShoppingCartItem() {
        return shoppingCartItem;
    }
}
