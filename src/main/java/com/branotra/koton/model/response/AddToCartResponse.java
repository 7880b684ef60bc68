/*
 * Response carrying an AfterAddToCartAction value, which callers can set and read back; everything
 * else is inherited from BaseResponse.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.ui.productlist.AfterAddToCartAction;

public class AddToCartResponse extends BaseResponse {
    private AfterAddToCartAction afterAddToCartAction;

    public void setAfterAddToCartAction(AfterAddToCartAction afterAddToCartAction) {
        this.afterAddToCartAction = afterAddToCartAction;
    }

    public AfterAddToCartAction getAfterAddToCartAction() {
        return afterAddToCartAction;
    }
}
