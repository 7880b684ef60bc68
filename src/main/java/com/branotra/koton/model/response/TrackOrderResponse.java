/*
 * Wraps the order details returned by an order tracking lookup; the setter lets callers replace
 * them.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.OrderModel;

public class TrackOrderResponse extends BaseResponse {

    OrderModel orderDetail;

    public OrderModel getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderModel orderDetail) {
        this.orderDetail = orderDetail;
    }
}
