/*
 * Called for a tap anywhere on the view, with x and y.
 */
package com.branotra.koton.ui.productlist.zoom.photoview;

import android.view.View;

public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);

}
