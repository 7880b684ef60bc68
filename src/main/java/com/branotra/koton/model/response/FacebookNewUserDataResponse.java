/*
 * Reply carrying only a Customer, unlike the Facebook login reply, which also has UserData.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.Customer;

public class FacebookNewUserDataResponse extends BaseResponse {

    private Customer customer;

    public Customer getCustomer() {
        return customer;
    }
}
