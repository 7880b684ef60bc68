/*
 * Holds a single useTds flag, fixed when the object is built.
 */
package com.branotra.koton.model.request;

public class MasterPassPurchaseTokenRequest {
    private boolean useTds;

    public MasterPassPurchaseTokenRequest(boolean useTds) {
        this.useTds = useTds;
    }
}
