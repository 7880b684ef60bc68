/*
 * Serializable response wrapping a single OrderModel of order details, exposed through
 * getOrderDetail.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.OrderModel;

import java.io.Serializable;

public class OrderDetailResponse extends BaseResponse implements Serializable {
    OrderModel orderDetail;

    public OrderModel getOrderDetail() {
        return orderDetail;
    }
}
