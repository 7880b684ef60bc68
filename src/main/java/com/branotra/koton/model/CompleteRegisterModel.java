/*
 * Serializable bundle of four strings: a completion token, reference number, MSISDN and card name,
 * all set by the constructor and each replaceable through its setter.
 */
package com.branotra.koton.model;

import java.io.Serializable;

public class CompleteRegisterModel implements Serializable {
    private String completeRegisterToken;
    private String refNo;
    /**
     * Kept as text, so leading zeros or a plus sign are preserved.
     */
    private String msisdn;
    private String cardName;

    /**
     * Stores the four arguments as given with no null or format checks, so any of them may be
     * null.
     */
    public CompleteRegisterModel(String completeRegisterToken, String refNo, String msisdn, String cardName) {
        this.completeRegisterToken = completeRegisterToken;
        this.refNo = refNo;
        this.msisdn = msisdn;
        this.cardName = cardName;
    }

    public String getCompleteRegisterToken() {
        return completeRegisterToken;
    }

    public void setCompleteRegisterToken(String completeRegisterToken) {
        this.completeRegisterToken = completeRegisterToken;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
}
