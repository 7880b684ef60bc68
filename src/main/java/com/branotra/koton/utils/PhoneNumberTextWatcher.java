package com.branotra.koton.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * This Class is responsible for creating a masking watcher for a given editText.
 * In the mask, '#' marks a position for a digit; any other character is inserted automatically.
 */
public class PhoneNumberTextWatcher implements TextWatcher {

    /**
     * {@link #isRunning} checks if afterTextChanged() triggered to avoid endless triggering.
     */
    private boolean isRunning = false;
    /**
     * {@link #isDeleting} checks if the text is deleted or not.
     */
    private boolean isDeleting = false;
    /**
     * {@link #isCopied} checks if the text is copied or not.
     */
    private boolean isCopied = false;
    /**
     * {@link #mask} used to determine how the phone number should look.
     */
    private String mask;

    /**
     * The mask is used as is: '#' is a digit slot and every other character is a literal. The mask
     * is never validated.
     */
    public PhoneNumberTextWatcher(String mask) {
        this.mask = mask;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Fewer characters after the change than before counts as deleting, and deleting skips all
        // masking. Literals are then removed like any other character.
        isDeleting = count > after;
        // Three or more characters arriving in one change are treated as a paste.
        if (after > 2) {
            isCopied = true;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!isRunning && !isDeleting) {
            // Editing s inside this method calls the watcher again at once. This flag makes that
            // nested call do nothing.
            isRunning = true;
            if (isCopied) {
                // Pasted text that already has a space is left unmasked.
                if (!s.toString().contains(" ")) {
                    maskCopiedText(s);
                }
            }
            int editableLength = s.length();
            if (editableLength < mask.length()) {
                // Example with mask "### ###": after typing "1234", slot 4 is '#' and slot 3 is '
                // ', so ' ' is put at index 3, giving "123 4".
                if (mask.charAt(editableLength) == '#') {
                    if (editableLength > 0 && mask.charAt(editableLength - 1) != '#') {
                        s.insert(editableLength - 1, mask, editableLength - 1, editableLength);
                    }
                } else if (!s.toString().contains(String.valueOf(mask.charAt(editableLength)))) {
                    s.append(mask.charAt(editableLength));
                }
            }
            isRunning = false;
        }
    }

    /**
     * Inserts masks inside copied phone numbers.
     *
     * @param s Character sequence for the editText, which this text watcher is set for.
     */
    private void maskCopiedText(Editable s) {
        // Indexes 0 and 1 are never masked, because the first slot checked is i-1 = 2.
        int i = 2;
        // s.length() is read again on every pass, so each inserted literal stretches the loop.
        // Example: "123456" with mask "### ###" becomes "123 456".
        while (i <= s.length()) {
            i++;
            if (i < mask.length() && i > 0) {
                if (mask.charAt(i - 1) != '#') {
                    s.insert(i - 1, mask, i - 1, i);
                }
            }
        }
        isCopied = false;
    }
}
