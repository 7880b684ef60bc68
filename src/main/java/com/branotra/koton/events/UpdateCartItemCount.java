/*
 * Carries a cart item count fixed at construction; any int, including zero or a negative value, is
 * accepted as is.
 */
package com.branotra.koton.events;

public class UpdateCartItemCount {
    public int getCartItemCount() {
        return cartItemCount;
    }

    int cartItemCount;

    public UpdateCartItemCount(int cartItemCount) {
        this.cartItemCount = cartItemCount;
    }
}
