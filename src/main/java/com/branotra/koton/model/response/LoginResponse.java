/*
 * Login result carrying the cart item count, Customer, UserData and a register contract URL
 * string; the count defaults to 0 and none of the fields has a setter.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.Customer;
import com.branotra.koton.model.UserData;

public class LoginResponse extends BaseResponse {

    private int shoppingCartItemCount;

    private Customer customer;

    private String registerContractUrl;

    private UserData userData;


    public int getShoppingCartItemCount() {
        return shoppingCartItemCount;
    }

    public Customer getCustomer() {
        return customer;
    }

    public UserData getUserData() {
        return userData;
    }
}
