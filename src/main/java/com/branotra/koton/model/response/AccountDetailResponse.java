/*
 * Response holding one Customer, read through getCustomerInfo, plus a public static KEY string
 * constant usable without an instance.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.Customer;

import java.io.Serializable;

public class AccountDetailResponse extends BaseResponse implements Serializable {
    public static final String KEY = "key.account.detail.response";

    private Customer customer;

    public Customer getCustomerInfo() {
        return customer;
    }
}
