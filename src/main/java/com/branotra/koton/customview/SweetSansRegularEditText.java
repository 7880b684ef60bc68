/*
 * Edit text that applies the SweetSans-Regular font from the app's assets right after each of its
 * three constructors runs. A view created in code and one inflated from XML end up with the same
 * typeface.
 */
package com.branotra.koton.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class SweetSansRegularEditText extends AppCompatEditText {
    public SweetSansRegularEditText(@NonNull Context context) {
        super(context);
        applyFont(context);
    }

    public SweetSansRegularEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public SweetSansRegularEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    /**
     * Can be called again later. It reads only the given context's assets and does not depend on
     * any state of this view.
     */
    public void applyFont(Context context) {
        final Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/SweetSans-Regular.ttf");
        // This follows the superclass constructor, so it replaces any typeface that came from XML
        // styling attributes.
        setTypeface(customFont);
    }
}
