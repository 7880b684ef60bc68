/*
 * Carries the placed order and a guest flag for checkout success, plus an optional registration
 * model.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.CompleteRegisterModel;
import com.branotra.koton.model.OrderModel;

public class GoToCheckoutSuccessEvent {

    OrderModel order;
    boolean isGuest;

    /**
     * Not set by either constructor argument; it stays null until setCompleteRegisterModel is
     * called, so getCompleteRegisterModel may return null.
     */
    CompleteRegisterModel completeRegisterModel;

    public GoToCheckoutSuccessEvent(OrderModel order, boolean isGuest) {
        this.order = order;
        this.isGuest = isGuest;
    }

    public OrderModel getOrder() {
        return order;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public CompleteRegisterModel getCompleteRegisterModel() {
        return completeRegisterModel;
    }

    public void setCompleteRegisterModel(CompleteRegisterModel completeRegisterModel) {
        this.completeRegisterModel = completeRegisterModel;
    }
}
