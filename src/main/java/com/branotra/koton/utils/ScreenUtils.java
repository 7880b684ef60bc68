/*
 * Converts dp to pixels by display density; for example, 16 dp at density 2 gives 32 px.
 */
package com.branotra.koton.utils;

import android.content.Context;

public class ScreenUtils {

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
