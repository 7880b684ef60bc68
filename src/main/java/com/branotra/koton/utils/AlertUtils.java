/*
 * Static helpers that keep no state: a message-only alert builder made from text or a string
 * resource, a date picker, and error text on an input field, with or without moving focus to it.
 */
package com.branotra.koton.utils;

import android.app.DatePickerDialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Dialogs and field errors shared by the screens.
 */
public class AlertUtils {

    /**
     * A builder holding only the message; callers add the buttons.
     */
    public static AlertDialog.Builder getAlertDialog(Context context, boolean cancelable, String message) {
        return new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setMessage(message);
    }

    public static AlertDialog.Builder getAlertDialog(Context context, boolean cancelable, int messageId) {
        // Resolves the resource id with the context's current resources, then delegates, so both
        // overloads build the same dialog.
        return getAlertDialog(context, cancelable, context.getString(messageId));
    }

    public static DatePickerDialog createDatePicker(Context context, DatePickerDialog.OnDateSetListener listener, int year, int month, int dayOfMonth) {
        // The month is passed straight to the platform dialog, which counts months from 0, so
        // January is 0.
        return new DatePickerDialog(context, listener, year, month, dayOfMonth);
    }

    public static void setErrorWithFocus(TextInputLayout textInputLayout, String error) {
        // Setting the error goes through setErrorWithoutFocus, so the two methods differ only in
        // the focus request.
        setErrorWithoutFocus(textInputLayout, error);
        textInputLayout.requestFocus();
    }

    public static void setErrorWithoutFocus(TextInputLayout textInputLayout, String error) {
        textInputLayout.setError(error);
    }
}
