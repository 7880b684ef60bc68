/*
 * Holds a gift note and a checked flag, both readable and replaceable after construction through
 * their accessors.
 */
package com.branotra.koton.model.request;

public class GiftWrapRequest {
    private String giftNote;
    private boolean isChecked;

    public GiftWrapRequest(String giftNote, boolean isChecked) {
        this.giftNote = giftNote;
        this.isChecked = isChecked;
    }

    public String getGiftNote() {
        return giftNote;
    }

    public void setGiftNote(String giftNote) {
        this.giftNote = giftNote;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The setter name drops the is prefix, pairing with the isChecked getter; no check ties the
     * note to the flag.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
