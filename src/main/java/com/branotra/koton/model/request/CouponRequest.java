/*
 * Wraps one coupon code string, set at construction with no accessor.
 */
package com.branotra.koton.model.request;

public class CouponRequest {
    private String couponCode;

    public CouponRequest(String couponCode) {
        this.couponCode = couponCode;
    }
}
