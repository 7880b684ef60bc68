/*
 * Response with one gift-wrap flag, false by default, that can be read and set.
 */
package com.branotra.koton.model.response;

public class GiftWrapResponse extends BaseResponse {
    boolean isGifted;

    public boolean isGifted() {
        return isGifted;
    }

    public void setGifted(boolean gifted) {
        isGifted = gifted;
    }
}
