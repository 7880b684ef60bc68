/*
 * Wraps an AccountDetailResponse that is set in the constructor and has no setter, so receivers
 * get the exact reference passed in.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.response.AccountDetailResponse;

public class UpdateCustomerSuccess {
    private AccountDetailResponse response;

    public UpdateCustomerSuccess(AccountDetailResponse response) {
        this.response = response;
    }

    public AccountDetailResponse getResponse() {
        return response;
    }
}
