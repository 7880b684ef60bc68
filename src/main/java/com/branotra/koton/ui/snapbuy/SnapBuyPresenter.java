/*
 * Turns activity events into upload and navigation calls. Captured bytes go to DataManager as
 * Base64 text, along with the request uuid and the image size, and back presses and flash taps are
 * mapped onto activity methods. onDestroy drops the activity reference, so no method that uses it
 * may run afterwards.
 */
package com.branotra.koton.ui.snapbuy;

import android.util.Base64;

import com.branotra.koton.data.DataManager;

import java.util.UUID;

public class SnapBuyPresenter {
    private SnapbuyActivity snapbuyActivity;

    SnapBuyPresenter(SnapbuyActivity snapbuyActivity) {
        this.snapbuyActivity = snapbuyActivity;
    }

    public void init() {

    }

    public void onDestroy(){
        snapbuyActivity = null;
    }

    public void imageCaptured(byte[] captured, UUID uuid, int width, int height) {

        // The width and height are those of the bytes being encoded, which the activity takes from
        // its scaled bitmap.
        DataManager.uploadImage(Base64.encodeToString(captured, Base64.DEFAULT), uuid, width, height);


    }

    /**
     * The checks run in order. With no image shown, the activity leaves. Otherwise, if any
     * fragment is attached, the results step back one page, or return to the chosen image from the
     * first page. In every other case the capture screen is restored.
     */
    public void decideBackButtonBehavior(boolean noImageIsShown, boolean containsFragmentInBackStack, boolean isNotOnTheFirstFragmentInSearchResults) {
        if (noImageIsShown) {
            snapbuyActivity.gotoPreviousScreen();

        } else if (containsFragmentInBackStack) {
            if (isNotOnTheFirstFragmentInSearchResults) {
                snapbuyActivity.gotoPreviousScreenInSearchResults();
            } else {
                snapbuyActivity.goBackToChosenImage();
            }

        } else {

            snapbuyActivity.goBackToChooseOrCaptureImageScreen();
        }
    }


    // 0 means the flash is currently off
    void changeFlashState(int currentFlashState) {
        // The camera mode and the icon change together, so the icon matches the mode that the next
        // tap reads back.
        if (currentFlashState == 0) {
            snapbuyActivity.setCameraFlashOn();
            snapbuyActivity.setFlashButtonAsOn();
        } else {
            snapbuyActivity.setCameraFlashOff();
            snapbuyActivity.setFlashButtonAsOff();
        }
    }


}
