/*
 * Callback for a favourite tap, giving the product and its position.
 */
package com.branotra.koton.ui.productlist;

import com.branotra.koton.model.Product;

interface FavButtonClickListener {
    void onFavClick(Product product, int position);
}
