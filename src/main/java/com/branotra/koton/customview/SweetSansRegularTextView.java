/*
 * Text view that applies the SweetSans-Regular font from the app's assets right after each of its
 * three constructors. Views created in code and views inflated from XML render the same way.
 */
package com.branotra.koton.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class SweetSansRegularTextView extends AppCompatTextView {
    public SweetSansRegularTextView(@NonNull Context context) {
        super(context);
        applyFont(context);
    }

    public SweetSansRegularTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public SweetSansRegularTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    /**
     * Can be called again after construction. It reads nothing from this view except through
     * setTypeface.
     */
    public void applyFont(Context context) {
        final Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/SweetSans-Regular.ttf");
        // The superclass constructor has already applied the XML attributes, so this call
        // overrides any font they set.
        setTypeface(customFont);
    }
}
