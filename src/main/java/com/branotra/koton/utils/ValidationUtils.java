package com.branotra.koton.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks on form input. The length checks count characters of the string as given.
 */
public final class ValidationUtils {

    private ValidationUtils() {
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Letters of any alphabet and spaces pass, so a two-part name is accepted.
     */
    public static boolean isContainingOnlyLetters(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isLetter(c) && c != ' ') {
                return false;
            }
        }
        return true;
    }

    public static boolean isLesser(String text, int min) {
        return text.length() < min;
    }

    public static boolean isBigger(String text, int max) {
        return text.length() > max;
    }

    public static boolean isLesserOrBigger(String text, int min, int max) {
        return isLesser(text, min) || isBigger(text, max);
    }
}
