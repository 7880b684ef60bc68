/*
 * Signup result carrying the cart item count, Customer and UserData. The count and customer have
 * setters, so callers can adjust them on an existing response; userData is read-only here, and the
 * count defaults to 0.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.Customer;
import com.branotra.koton.model.UserData;

public class SignupResponse extends BaseResponse {

    private int shoppingCartItemCount;

    private Customer customer;

    private UserData userData;

    public int getShoppingCartItemCount() {
        return shoppingCartItemCount;
    }

    public void setShoppingCartItemCount(int shoppingCartItemCount) {
        this.shoppingCartItemCount = shoppingCartItemCount;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public UserData getUserData() {
        return userData;
    }
}
