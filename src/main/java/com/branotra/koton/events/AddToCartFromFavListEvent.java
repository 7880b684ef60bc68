/*
 * Carries a favourite product and an entry number for adding that product to the cart from the
 * favourites list.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.FavouriteProductModel;

public class AddToCartFromFavListEvent {
    /**
     * Package-private, unlike favouriteProduct, so classes in this package can read it without the
     * getter.
     */
    String entryNumber;
    private FavouriteProductModel favouriteProduct;

    public AddToCartFromFavListEvent(String entryNumber, FavouriteProductModel favouriteProduct) {
        this.entryNumber = entryNumber;
        this.favouriteProduct = favouriteProduct;
    }

    public String getEntryNumber() {
        return entryNumber;
    }

    public FavouriteProductModel getFavouriteProduct() {
        return favouriteProduct;
    }
}
