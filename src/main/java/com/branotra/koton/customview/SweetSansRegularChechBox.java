/*
 * Check box that loads the SweetSans-Regular font from the app's assets and applies it in all
 * three constructors. The views built in code and the views inflated from XML therefore get the
 * same typeface.
 */
package com.branotra.koton.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

public class SweetSansRegularChechBox extends AppCompatCheckBox {
    public SweetSansRegularChechBox(@NonNull Context context) {
        super(context);
        applyFont(context);
    }

    public SweetSansRegularChechBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public SweetSansRegularChechBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    /**
     * Public, so the font can be set again after construction. It uses only the given context's
     * asset manager, not any state of this view.
     */
    public void applyFont(Context context) {
        final Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/SweetSans-Regular.ttf");
        // This runs after super() has applied the XML attributes, so it overrides any typeface set
        // by textStyle or fontFamily there.
        setTypeface(customFont);
    }
}
