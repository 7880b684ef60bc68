/*
 * Describes one payment method by its code and title, together with the labels and message texts
 * its form shows, such as card field labels, installment and card-choice prompts, and above-max
 * and under-min error texts. Only getters exist and no constructor takes values. Fields therefore
 * stay null unless deserialization or reflection fills them.
 */
package com.branotra.koton.model;

import java.io.Serializable;
import java.util.List;

public class PaymentMethodItem implements Serializable {
    private String code;
    private String title;
    private String cvvLabel;
    private String expireDateLabel;
    private String cardNumber;
    private String ownerLabel;
    private String masterpassFooterInfoMessage;
    private String selectInstallmentLabel;
    private String useMasterpassLabel;
    private String useAnotherCardLabel;
    private String useTDSLabel;
    private String aboveMaxErrorMessage;
    private String underMinErrorMessage;
    private String correctMessage;
    /**
     * Returned as the same list object. For a whole item to serialize, MessageItem must be
     * serializable too.
     */
    private List<MessageItem> messages;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getCvvLabel() {
        return cvvLabel;
    }

    public String getExpireDateLabel() {
        return expireDateLabel;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getOwnerLabel() {
        return ownerLabel;
    }

    public String getMasterpassFooterInfoMessage() {
        return masterpassFooterInfoMessage;
    }

    public String getSelectInstallmentLabel() {
        return selectInstallmentLabel;
    }

    public String getUseAnotherCardLabel() {
        return useAnotherCardLabel;
    }

    public String getUseMasterpassLabel() {
        return useMasterpassLabel;
    }

    public String getUseTDSLabel() {
        return useTDSLabel;
    }

    public String getAboveMaxErrorMessage() {
        return aboveMaxErrorMessage;
    }

    public String getUnderMinErrorMessage() {
        return underMinErrorMessage;
    }

    public String getCorrectMessage() {
        return correctMessage;
    }

    public List<MessageItem> getMessages() {
        return messages;
    }
}
