/*
 * Carries the favourite products for an edit-favourites click.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.FavouriteProductModel;

import java.util.ArrayList;

public class EditFavClick {
    ArrayList<FavouriteProductModel> favorites;

    /**
     * The parameter holds favourites despite its name; the list reference is stored without
     * copying.
     */
    public EditFavClick(ArrayList<FavouriteProductModel> shoppingCartItemsList) {
        this.favorites = shoppingCartItemsList;
    }

    public ArrayList<FavouriteProductModel> getFavorites() {
        return favorites;
    }
}
