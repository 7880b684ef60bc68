/*
 * Response holding one MasterPass token string that callers can read or overwrite through its
 * accessors.
 */
package com.branotra.koton.model.response;

public class MasterPassPurchaseTokenResponse extends BaseResponse {

    private String masterPassToken;

    public String getMasterPassToken() {
        return masterPassToken;
    }

    public void setMasterPassToken(String masterPassToken) {
        this.masterPassToken = masterPassToken;
    }

}
