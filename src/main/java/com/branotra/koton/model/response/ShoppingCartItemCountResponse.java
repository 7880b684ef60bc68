/*
 * Response holding the cart item count as an int, 0 by default.
 */
package com.branotra.koton.model.response;

public class ShoppingCartItemCountResponse extends BaseResponse {

    private int cartItemCount;

    public int getCartItemCount() {
        return cartItemCount;
    }
}
