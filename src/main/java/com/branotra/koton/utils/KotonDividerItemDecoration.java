package com.branotra.koton.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A list divider; the drawable, when given, replaces the theme's list divider.
 */
public class KotonDividerItemDecoration extends DividerItemDecoration {

    public KotonDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    public KotonDividerItemDecoration(Context context, int orientation, int drawableId) {
        super(context, orientation);
        setDrawable(ContextCompat.getDrawable(context, drawableId));
    }
}
