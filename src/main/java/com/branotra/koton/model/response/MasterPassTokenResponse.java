/*
 * Response holding a MasterPassTokenModel rather than a plain string; the field is package-private
 * and also has a getter and setter.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.MasterPassTokenModel;

public class MasterPassTokenResponse extends BaseResponse {
    MasterPassTokenModel masterPassToken;

    public MasterPassTokenModel getMasterPassToken() {
        return masterPassToken;
    }

    public void setMasterPassToken(MasterPassTokenModel masterPassToken) {
        this.masterPassToken = masterPassToken;
    }
}
