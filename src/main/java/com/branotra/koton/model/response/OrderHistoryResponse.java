/*
 * Serializable response wrapping a package-private list of OrderHistoryModel entries, read through
 * getOrders.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.OrderHistoryModel;

import java.io.Serializable;
import java.util.List;

public class OrderHistoryResponse extends BaseResponse implements Serializable {
    List<OrderHistoryModel> orders;

    public List<OrderHistoryModel> getOrders() {
        return orders;
    }
}
