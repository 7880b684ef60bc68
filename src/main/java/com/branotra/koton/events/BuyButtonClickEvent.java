/*
 * Bundles the cart and the checkout-start response from a buy-button click, so a receiver gets
 * both in one object.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.ShoppingCart;
import com.branotra.koton.model.response.InitCheckoutResponse;

public class BuyButtonClickEvent {

    /**
     * Holds a ShoppingCart despite its name; both fields are package-private, have no setters and
     * may be null if null was passed.
     */
    ShoppingCart shoppingCartResponse;
    InitCheckoutResponse initCheckoutResponse;

    public BuyButtonClickEvent(ShoppingCart shoppingCartResponse, InitCheckoutResponse initCheckoutResponse) {
        this.shoppingCartResponse = shoppingCartResponse;
        this.initCheckoutResponse = initCheckoutResponse;
    }

    public ShoppingCart getShoppingCartResponse() {
        return shoppingCartResponse;
    }

    public InitCheckoutResponse getInitCheckoutResponse() {
        return initCheckoutResponse;
    }
}
