/*
 * Serializable response holding the favourites as an ArrayList of FavouriteProductModel; the
 * getter returns the stored list itself and the setter replaces it outright.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.FavouriteProductModel;

import java.io.Serializable;
import java.util.ArrayList;

public class FavouriteProductsResponse extends BaseResponse implements Serializable{

    private ArrayList<FavouriteProductModel> favorites;

    public ArrayList<FavouriteProductModel> getFavorites() {
        return favorites;
    }

    public void setFavorites(ArrayList<FavouriteProductModel> favorites) {
        this.favorites = favorites;
    }
}
