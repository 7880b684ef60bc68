/*
 * Wraps one barcode number string, fixed at construction, with no accessor.
 */
package com.branotra.koton.model.request;

public class BarcodeDetailRequest {
    private String barcodeNumber;

    public BarcodeDetailRequest(String barcodeNumber) {
        this.barcodeNumber = barcodeNumber;
    }
}
