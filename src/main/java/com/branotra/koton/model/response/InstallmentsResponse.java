/*
 * Response pairing an InstallmentModel list with a card number string; the number is stored
 * through setCCNumber and read back with getCcNumber.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.InstallmentModel;

import java.util.List;

public class InstallmentsResponse extends BaseResponse {

    List<InstallmentModel> installments;
    private String ccNumber;

    public List<InstallmentModel> getInstallments() {
        return installments;
    }

    public void setCCNumber(String ccNumber) {
        this.ccNumber = ccNumber;
    }

    public String getCcNumber() {
        return ccNumber;
    }
}
