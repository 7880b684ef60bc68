/*
 * Reply carrying one OrderSummary next to the inherited status and UUID.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.OrderSummary;

public class OrderSummarResponse extends BaseResponse {

    private OrderSummary orderSummary;

    public OrderSummary getOrderSummary() {
        return orderSummary;
    }
}
