/*
 * Response wrapping a list of DeliveryModeItem entries, readable only through getDeliveryModes.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.DeliveryModeItem;

import java.util.List;

public class DeliveryModesResponse extends BaseResponse {
    private List<DeliveryModeItem> deliveryModes;

    public List<DeliveryModeItem> getDeliveryModes() {
        return deliveryModes;
    }
}
