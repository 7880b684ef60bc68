/*
 * Reports a scale change as a factor around focus coordinates.
 */
package com.branotra.koton.ui.productlist.zoom.photoview;

public interface OnScaleChangedListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
    
}
