/*
 * Receives the horizontal and vertical drag distances as a drag proceeds.
 */
package com.branotra.koton.ui.productlist.zoom.photoview;

public interface OnViewDragListener {

    void onDrag(float dx, float dy);

}
