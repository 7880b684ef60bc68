/*
 * Pairs a customer id with a shopping cart id. Both are read-only strings that stay null unless
 * deserialization sets them.
 */
package com.branotra.koton.model;

import java.io.Serializable;

public class UserData implements Serializable {
    private String customerId;
    private String shoppingCartId;

    public String getCustomerId() {
        return customerId;
    }

    public String getShoppingCartId() {
        return shoppingCartId;
    }
}
