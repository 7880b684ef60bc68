package com.branotra.koton.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Text view in the bundled bold font: the regular text view with another font file.
 */
public class SweetSansBoldTextView extends SweetSansRegularTextView {
    public SweetSansBoldTextView(@NonNull Context context) {
        super(context);
    }

    public SweetSansBoldTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyFont(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SweetSans-Bold.ttf"));
    }
}
