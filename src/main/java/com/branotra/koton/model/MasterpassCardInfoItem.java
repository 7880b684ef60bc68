/*
 * Read-only card display record with title, card digits, bank code and image URL, all strings and
 * without setters.
 */
package com.branotra.koton.model;

public class MasterpassCardInfoItem {
    private String title;
    private String cardDigits;
    private String bankCode;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getCardDigits() {
        return cardDigits;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
