/*
 * Two possible outcomes after adding a product to the cart.
 */
package com.branotra.koton.ui.productlist;

public enum AfterAddToCartAction {
    ADD_AND_GO_TO_CART,
    JUST_ADD
}
