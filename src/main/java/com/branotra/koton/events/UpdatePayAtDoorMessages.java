/*
 * Carries a list of PaymentMethodItem objects. The constructor keeps the caller's list reference
 * without copying, so getPaymentMethods returns that same list and later edits to it are visible.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.PaymentMethodItem;

import java.util.List;

public class UpdatePayAtDoorMessages {


    public List<PaymentMethodItem> getPaymentMethods() {
        return paymentMethods;

    }
    List<PaymentMethodItem> paymentMethods;
    public UpdatePayAtDoorMessages(List<PaymentMethodItem> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }
}
