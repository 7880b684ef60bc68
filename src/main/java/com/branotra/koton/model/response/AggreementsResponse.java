/*
 * Response wrapping a list of AgreementItem entries, read through getAgreements with no setter.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.AgreementItem;

import java.util.List;

public class AggreementsResponse extends BaseResponse {

    List<AgreementItem> agreements;

    public List<AgreementItem> getAgreements() {
        return agreements;
    }

}
