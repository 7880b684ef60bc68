/*
 * Pairs the chosen InstallmentModel with the ccNumber string it was chosen for.
 */
package com.branotra.koton.events;

import com.branotra.koton.model.InstallmentModel;

public class InstallmentClickedEvent {
    InstallmentModel installmentItem;
    /**
     * Private, while installmentItem is package-private; both are set only in the constructor.
     */
    private String ccNumber;

    public InstallmentClickedEvent(InstallmentModel installmentModel, String ccNumber) {
        this.installmentItem = installmentModel;
        this.ccNumber = ccNumber;
    }

    public InstallmentModel getInstallmentItem() {
        return installmentItem;
    }

    public String getCcNumber() {
        return ccNumber;
    }
}
