/*
 * Holds one payment mode code string, fixed when the object is constructed.
 */
package com.branotra.koton.model.request;

public class SwitchPaymentModeRequest {
    private String code;

    public SwitchPaymentModeRequest(String code) {
        this.code = code;
    }
}
