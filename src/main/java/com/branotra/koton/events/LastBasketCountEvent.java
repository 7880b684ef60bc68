/*
 * Carries a cart item count as a primitive int, so the count is never null.
 */
package com.branotra.koton.events;

public class LastBasketCountEvent {
    private int shoppingCartItemCount;

    public LastBasketCountEvent(int shoppingCartItemCount) {
            this.shoppingCartItemCount = shoppingCartItemCount;
        }

    public int getShoppingCartItemCount() {
        return shoppingCartItemCount;
    }
}
