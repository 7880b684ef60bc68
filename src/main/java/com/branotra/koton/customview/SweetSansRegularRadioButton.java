/*
 * Radio button that sets the SweetSans-Regular asset font after each of its three superclass
 * constructors. This keeps the typeface the same however the button is created.
 */
package com.branotra.koton.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

public class SweetSansRegularRadioButton extends AppCompatRadioButton {
    public SweetSansRegularRadioButton(@NonNull Context context) {
        super(context);
        applyFont(context);
    }

    public SweetSansRegularRadioButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public SweetSansRegularRadioButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    /**
     * Public and free of view state, so it is safe to call again after construction with any
     * context that can reach the app's assets.
     */
    public void applyFont(Context context) {
        final Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/SweetSans-Regular.ttf");
        // Because this runs after super() has read the XML attributes, this typeface wins over any
        // fontFamily or textStyle given there.
        setTypeface(customFont);
    }
}
