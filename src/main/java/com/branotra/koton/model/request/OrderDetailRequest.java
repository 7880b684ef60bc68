/*
 * Pairs an order id with an orderSuccess flag, both fixed at construction.
 */
package com.branotra.koton.model.request;

public class OrderDetailRequest {
    private String orderId;
    private boolean orderSuccess;

    public OrderDetailRequest(String orderId, boolean orderSuccess) {
        this.orderId = orderId;
        this.orderSuccess = orderSuccess;
    }
}
