/*
 * Notified with the ImageView when a tap lands outside the photo.
 */
package com.branotra.koton.ui.productlist.zoom.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(ImageView imageView);

}
