/*
 * Callback for drag, fling and scale gestures, given as deltas, start points with velocities, and
 * a scale factor around a focus point.
 */
package com.branotra.koton.ui.productlist.zoom.photoview;

interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
