/*
 * Carries the OrderHistoryModel of the tapped order-history row; the reference is stored as given.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.OrderHistoryModel;

public class OrderHistoryDetailClickEvent {

    OrderHistoryModel orderHistoryModel;

    public OrderHistoryDetailClickEvent(OrderHistoryModel orderHistoryModel) {
        this.orderHistoryModel = orderHistoryModel;
    }

    public OrderHistoryModel getOrderHistoryModel() {
        return orderHistoryModel;
    }
}
