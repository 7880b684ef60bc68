/*
 * Wraps a ServiceResult from the imported cardtek library; it is set once by the constructor and
 * returned unchanged.
 */
package com.branotra.koton.events;

import cardtek.masterpass.response.ServiceResult;

public class VerifyMasterpassCompleteRegisterOTP {
    private ServiceResult serviceResult;

    public VerifyMasterpassCompleteRegisterOTP(ServiceResult serviceResult) {
        this.serviceResult = serviceResult;
    }

    public ServiceResult getServiceResult() {
        return serviceResult;
    }
}
