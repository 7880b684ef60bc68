/*
 * Static keyboard helpers that go through the activity's InputMethodManager. The fragment variants
 * only forward to the activity versions.
 */
package com.branotra.koton.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for a view of the given activity.
 */
public class DeviceUtils {

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the view's window token, so any view attached to that window will do. Flag 0
        // hides the keyboard however it was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboardFromFragment(Activity activity, View view) {
        hideKeyboard(activity, view);
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        // Focus comes first because showSoftInput acts on a view that holds input focus.
        // SHOW_IMPLICIT makes this a request the system may decline.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboardFromFragment(Activity activity, EditText editText) {
        showKeyboard(activity, editText);
    }
}
