package com.branotra.koton.utils;

import android.util.Patterns;

/**
 * Form checks shared by the address, sign-up and account screens.
 */
public class ValidationUtils {

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Letters and spaces only (any alphabet, so Turkish letters pass).
     */
    public static boolean isContainingOnlyLetters(String text) {
        return text.matches("[\\p{L} ]+");
    }

    public static boolean isBigger(String text, int max) {
        return text.length() > max;
    }

    public static boolean isLesser(String text, int min) {
        return text.length() < min;
    }

    public static boolean isLesserOrBigger(String text, int min, int max) {
        return isLesser(text, min) || isBigger(text, max);
    }
}
