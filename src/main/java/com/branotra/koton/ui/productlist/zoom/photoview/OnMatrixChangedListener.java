/*
 * Receives the rectangle that results whenever the photo's matrix changes.
 */
package com.branotra.koton.ui.productlist.zoom.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {

    void onMatrixChanged(RectF rect);

}
