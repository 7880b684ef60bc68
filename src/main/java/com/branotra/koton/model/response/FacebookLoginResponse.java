/*
 * Reply carrying both a Customer and UserData on top of the BaseResponse status; either stays null
 * if not filled.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.Customer;
import com.branotra.koton.model.UserData;

public class FacebookLoginResponse extends BaseResponse {

    private Customer customer;
    private UserData userData;

    public Customer getCustomer() {
        return customer;
    }

    public UserData getUserData() {
        return userData;
    }
}
