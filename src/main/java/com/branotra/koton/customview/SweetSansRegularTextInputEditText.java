/*
 * Material text input field that applies the SweetSans-Regular font from assets right after each
 * of its three constructors. The text typed into the field is drawn in that font.
 */
package com.branotra.koton.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;

public class SweetSansRegularTextInputEditText extends TextInputEditText {
    public SweetSansRegularTextInputEditText(@NonNull Context context) {
        super(context);
        applyFont(context);
    }

    public SweetSansRegularTextInputEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public SweetSansRegularTextInputEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    /**
     * Can be called again later. It needs only a context whose asset manager holds the font file.
     */
    public void applyFont(Context context) {
        final Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/SweetSans-Regular.ttf");
        // Called after super() has applied the XML attributes, so it overrides any font those
        // attributes set on the edit text.
        setTypeface(customFont);
    }
}
