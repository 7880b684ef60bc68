/*
 * Wraps one ShoppingCartItem for a request to move that cart entry into favourites; the reference
 * is stored as given.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.ShoppingCartItem;

public class AddCartEntryToFavourite {
    ShoppingCartItem shoppingCartItem;

    public AddCartEntryToFavourite(ShoppingCartItem shoppingCartItem) {
        this.shoppingCartItem = shoppingCartItem;
    }

    public ShoppingCartItem getShoppingCartItem() {
        return shoppingCartItem;
    }
}
