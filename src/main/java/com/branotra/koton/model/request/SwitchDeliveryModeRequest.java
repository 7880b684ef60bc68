/*
 * Holds one delivery mode code string, fixed when the object is constructed.
 */
package com.branotra.koton.model.request;

public class SwitchDeliveryModeRequest {
    private String code;

    public SwitchDeliveryModeRequest(String code) {
        this.code = code;
    }
}
