/*
 * Material TextInputLayout that applies the SweetSans-Regular asset font once each of its three
 * constructors has finished. The layout's own text, such as the floating hint, uses that font.
 */
package com.branotra.koton.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

public class SweetSansRegularTextInputLayout extends TextInputLayout {
    public SweetSansRegularTextInputLayout(@NonNull Context context) {
        super(context);
        applyFont(context);
    }

    public SweetSansRegularTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public SweetSansRegularTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    /**
     * Public, so the font can be applied again. It depends only on the context's assets, not on
     * any field of this layout.
     */
    public void applyFont(Context context) {
        final Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/SweetSans-Regular.ttf");
        // Runs after super() has read the XML attributes, so it takes precedence over any typeface
        // configured for the layout there.
        setTypeface(customFont);
    }
}
