/*
 * Keeps the caller's ArrayList of cardDigits strings by reference, so later changes to that list
 * show through.
 */
package com.branotra.koton.model.request;

import java.util.ArrayList;

public class MasterpassCardInfoRequest {
    private ArrayList<String> cardDigits;

    public MasterpassCardInfoRequest(ArrayList<String> cardDigits) {
        this.cardDigits = cardDigits;
    }
}
