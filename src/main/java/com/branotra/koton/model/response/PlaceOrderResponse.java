/*
 * Result of placing an order: an OrderModel plus a ThreedsFormModel, each read-only through its
 * getter and null until filled in.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.OrderModel;
import com.branotra.koton.model.ThreedsFormModel;

import java.io.Serializable;

public class PlaceOrderResponse extends BaseResponse implements Serializable {

    private ThreedsFormModel threedsForm;

    private OrderModel order;

    public ThreedsFormModel getThreedsForm() {
        return threedsForm;
    }

    public OrderModel getOrder() {
        return order;
    }
}
