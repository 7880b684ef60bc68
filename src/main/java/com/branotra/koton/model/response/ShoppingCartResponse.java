/*
 * Reply whose payload is one ShoppingCart; the status and UUID come from BaseResponse.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.ShoppingCart;

public class ShoppingCartResponse extends BaseResponse {

    private ShoppingCart shoppingCart;

    public ShoppingCart getShoppingCart() {
        return shoppingCart;
    }
}
