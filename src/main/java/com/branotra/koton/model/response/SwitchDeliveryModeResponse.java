/*
 * Carries the updated shopping cart and the payment methods that apply after the delivery mode is
 * changed, on top of the shared response fields.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.PaymentMethodItem;
import com.branotra.koton.model.ShoppingCart;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, unlike the other responses here, so instances can be passed in a Bundle
 * or Intent.
 */
public class SwitchDeliveryModeResponse extends BaseResponse implements Serializable {

    private ShoppingCart shoppingCart;
    private List<PaymentMethodItem> paymentMethods;

    public List<PaymentMethodItem> getPaymentMethods() {
        return paymentMethods;
    }

    public ShoppingCart getShoppingCart() {
        return shoppingCart;
    }

}
