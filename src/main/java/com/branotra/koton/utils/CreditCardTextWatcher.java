/*
 * Rewrites the watched field after each edit: it strips the spaces, regroups the characters and
 * writes the result back into the same Editable.
 */
package com.branotra.koton.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows a card number in groups of four digits ("1234 5678 9012 3456"). Readers strip the spaces.
 */
public class CreditCardTextWatcher implements TextWatcher {

    private boolean isRunning = false;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isRunning) {
            return;
        }
        String digits = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before index 4, 8, 12 and so on; for example "12345" becomes "1234 5".
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            // s.replace triggers afterTextChanged again on this watcher, and the flag makes that
            // nested call return at once.
            isRunning = true;
            s.replace(0, s.length(), grouped);
            isRunning = false;
        }
    }
}
