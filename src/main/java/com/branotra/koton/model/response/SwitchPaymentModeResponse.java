/*
 * Carries the shopping cart and the payment method list that result from changing the payment
 * mode, alongside the shared response fields.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.PaymentMethodItem;
import com.branotra.koton.model.ShoppingCart;

import java.util.List;

public class SwitchPaymentModeResponse extends BaseResponse {

    private ShoppingCart shoppingCart;
    private List<PaymentMethodItem> paymentMethods;

    public ShoppingCart getShoppingCart() {
        return shoppingCart;
    }

    public List<PaymentMethodItem> getPaymentMethods() {
        return paymentMethods;
    }

}
