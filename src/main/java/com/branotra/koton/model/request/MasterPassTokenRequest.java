/*
 * Holds a single msisdn string, fixed when the object is built.
 */
package com.branotra.koton.model.request;

public class MasterPassTokenRequest {
    String msisdn;

    public MasterPassTokenRequest(String msisdn) {
        this.msisdn = msisdn;
    }
}
