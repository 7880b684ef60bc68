/*
 * Called for a tap on the photo, with the tap's x and y.
 */
package com.branotra.koton.ui.productlist.zoom.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);

}
