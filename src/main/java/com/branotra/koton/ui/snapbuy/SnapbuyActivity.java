/*
 * Runs the photo search screen. The user captures a frame or picks a gallery image; the bitmap is
 * scaled, shown, JPEG-compressed and handed to the presenter for upload, and the camera preview is
 * paused. The reply arrives on the event bus, is matched by the request uuid, and its boxes are
 * drawn on the mask view, where the user taps one. Use photo then brings the main screen forward
 * and posts a sticky event naming the uploaded file and the chosen box. Back presses go through
 * the presenter, which calls the navigation methods here.
 */
package com.branotra.koton.ui.snapbuy;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.camerakit.CameraKitView;
import com.branotra.koton.R;
import com.branotra.koton.core.BaseActivity;
import com.branotra.koton.events.VisualSearchEvent;
import com.branotra.koton.model.VisualSearchResultModel;
import com.branotra.koton.model.response.UploadImageResponse;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.ui.productlist.ProductListHostFragment;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.event.EventUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SnapbuyActivity extends BaseActivity {
    /**
     * Request code passed with the gallery pick intent.
     */
    private static final int RESULT_LOAD_IMG = 1334;
    @BindView(R.id.camera)
    CameraKitView cameraKitView;

    @BindView(R.id.iv_capturedImage)
    ImageView ivCapturedImage;

    @BindView(R.id.mask)
    VisualSearchMaskView mask;

    @BindView(R.id.imageAndMask)
    RelativeLayout imageAndMask;

    @BindView(R.id.rl_post_capture)
    RelativeLayout rl_post_capture;
    @BindView(R.id.rl_pre_capture)
    RelativeLayout rl_pre_capture;

    @BindView(R.id.iv_flash)
    ImageView ivFlash;

    @BindView(R.id.iv_toggle_cam)
    ImageView ivToggleCamera;

    /**
     * Read by onBackPressed and gotoPreviousScreenInSearchResults; when it is null or not added,
     * the back check treats the results as being on their first page.
     */
    ProductListHostFragment productListHostFragment;

    SnapBuyPresenter snapBuyPresenter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_snapbuy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so onUploadImageResponse can receive upload
        // replies for the whole life of the activity.
        registerEventBus();
        snapBuyPresenter = new SnapBuyPresenter(this);


        // flash off, back-facing camera
        cameraKitView.setFlash(0);
        cameraKitView.setFacing(0);
        // If permission is denied, a dialog explains why and its OK button runs onBackPressed,
        // which with no image shown leaves the screen.
        cameraKitView.setPermissionsListener(new CameraKitView.PermissionsListener() {


            @Override
            public void onPermissionsSuccess() {


            }

            @Override
            public void onPermissionsFailure() {

                AlertDialog.Builder alertDialog = AlertUtils.getAlertDialog(SnapbuyActivity.this, false, getString(R.string.camera_permission_rationale));
                alertDialog.setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onBackPressed();

                    }
                });
                alertDialog.create().show();
            }
        });

        // The icon starts as off to match setFlash(0) above.
        setFlashButtonAsOff();
        snapBuyPresenter.init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // CameraKitView is given each lifecycle callback of the activity so it can open and
        // release the camera in step with it.
        cameraKitView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a still image is shown the camera stays paused; goBackToChooseOrCaptureImageScreen
        // resumes it.
        if (ivCapturedImage.getDrawable() == null) {
            cameraKitView.onResume();
        }
    }

    @Override
    protected void onPause() {
        cameraKitView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        cameraKitView.onStop();
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the camera view learns the permission outcome and can call the listener set
        // in onCreate.
        cameraKitView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        // The presenter drops its activity reference here, so no presenter call may follow.
        snapBuyPresenter.onDestroy();
    }

    @OnClick(R.id.iv_back_arrow)
    public void onBackButtonClick() {
        onBackPressed();
    }

    @OnClick(R.id.iv_capture)
    public void onCaptureClick() {
        // The callback receives the encoded frame, which is decoded into a bitmap and sent through
        // the same path as a gallery pick.
        cameraKitView.captureImage(new CameraKitView.ImageCallback() {
            @Override
            public void onImage(CameraKitView cameraKitView, byte[] bytes) {
                Bitmap capturedBitmap = null;

                capturedBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));

                scaleAndUploadBitmap(capturedBitmap);

            }
        });
        // Camera errors are only logged; the screen state is left as it is.
        cameraKitView.setErrorListener(new CameraKitView.ErrorListener() {
            @Override
            public void onError(CameraKitView cameraKitView, CameraKitView.CameraException e) {
                Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
            }
        }); // The cameraKitView will capture an image
        //and pass you the captured data as type byte[] if everything goes successful

    }

    /**
     * Swaps the button panels; showPreCaptureButtons does the reverse.
     */
    private void showPostCaptureButtons() {
        rl_post_capture.setVisibility(View.VISIBLE);
        rl_pre_capture.setVisibility(View.GONE);
    }

    private void showPreCaptureButtons() {
        rl_post_capture.setVisibility(View.GONE);
        rl_pre_capture.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_flash)
    public void onFlashClick() {
        // Passes the current flash mode, and the presenter switches to the other one.
        snapBuyPresenter.changeFlashState(cameraKitView.getFlash());

    }

    @OnClick(R.id.iv_toggle_cam)
    public void onToggleCameraClick() {
        cameraKitView.toggleFacing();
    }

    @OnClick(R.id.ll_gallery)
    public void onGalleryClick() {
        // ACTION_PICK with an image type lets the user choose a picture; the result comes back in
        // onActivityResult.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMG);
    }

    @OnClick(R.id.tv_use_photo)
    public void onUsePhotoClick() {
        EventUtils.sendSearchWithPhotoEvent();

        // getUploadImageResponse is set only by drawBoxes, so this needs a reply with results to
        // have arrived. The box index lines up with the results list because drawBoxes adds boxes
        // in list order.
        VisualSearchResultModel selectedRectangle = mask.getUploadImageResponse().getResults().get(mask.getSelectedBoxIndex());

        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity instance forward instead of stacking a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        // Sticky posting keeps the event for subscribers that register after it is sent, such as a
        // screen that is just coming forward.
        EventBus.getDefault().postSticky(new VisualSearchEvent(mask.getUploadImageResponse().getFilename(), selectedRectangle.getBoundingBox()));
    }

    @OnClick(R.id.tv_use_another)
    public void onUseAnotherClick() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            final Uri imageUri;
            try {
                imageUri = data.getData();
                final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                // The stream is decoded fully before it is closed.
                final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                imageStream.close();

                // decodeStream returns null for data it cannot decode, so such a pick is ignored.
                if (selectedImage != null) {
                    scaleAndUploadBitmap(selectedImage);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }


        }
    }

    private void scaleAndUploadBitmap(Bitmap capturedBitmap) {
        // scale down to fit 720x1280 to reduce file size
        float scaleRatio = Math.max(((capturedBitmap.getHeight() * 1.0f) / (1280 * 1.0f)), ((capturedBitmap.getWidth() * 1.0f) / (720 * 1.0f)));
        // The larger ratio wins so that both sides fit. A 3000x4000 photo gives ratios 3.125
        // (height) and 4.17 (width), so it becomes 720x960. A 360x640 image gives 0.5 and is
        // enlarged to 720x1280.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(capturedBitmap, Math.round((capturedBitmap.getWidth()) / scaleRatio), Math.round((capturedBitmap.getHeight()) / scaleRatio), false);

        ivCapturedImage.setImageBitmap(scaledBitmap);
        ivCapturedImage.getHeight();
        imageAndMask.setVisibility(View.VISIBLE);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 80 is what gets uploaded. The scaled size sent with it comes back in the
        // reply and is used to map boxes onto the mask.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        final byte[] captured = baos.toByteArray();

        showProgressBar();

        // Pausing stops the preview behind the still image, and onResume keeps it paused while a
        // drawable is set.
        cameraKitView.onPause();
        // getUuid tags the request; onUploadImageResponse ignores replies carrying any other uuid.
        snapBuyPresenter.imageCaptured(captured, getUuid(), scaledBitmap.getWidth(), scaledBitmap.getHeight());

        showPostCaptureButtons();

        // Debug logging of the sizes before and after scaling and of the view heights.
        Log.i(getClass().getSimpleName(), "\n" + scaleRatio + "\n");
        Log.i(getClass().getSimpleName(), "\n" + capturedBitmap.getWidth() + "\n");
        Log.i(getClass().getSimpleName(), "\n" + capturedBitmap.getHeight() + "\n");

        Log.i(getClass().getSimpleName(), "\n" + scaledBitmap.getWidth() + "\n");
        Log.i(getClass().getSimpleName(), "\n" + scaledBitmap.getHeight() + "\n");

        Log.i(getClass().getSimpleName(), "\n" + mask.getHeight() + "\n");

        Log.i(getClass().getSimpleName(), "\n" + ivCapturedImage.getHeight() + "\n");


    }

    @Override
    public void onBackPressed() {
        // All three flags are read at press time and the presenter picks the action. For example,
        // an image shown, a fragment attached and two results pages on the child stack lead to
        // popping one results page.
        boolean noImageIsShown = ivCapturedImage.getDrawable() == null;
        // This counts fragments attached to the activity, not back stack entries.
        boolean containsFragmentInBackStack = getSupportFragmentManager().getFragments().size() > 0;
        // More than one child back stack entry means the results are past their first page.
        boolean isNotOnTheFirstFragmentInSearchResults = productListHostFragment != null && productListHostFragment.isAdded() && productListHostFragment.getChildFragmentManager().getBackStackEntryCount() > 1;
        snapBuyPresenter.decideBackButtonBehavior(noImageIsShown, containsFragmentInBackStack, isNotOnTheFirstFragmentInSearchResults);
    }


    @Subscribe
    public void onUploadImageResponse(UploadImageResponse uploadImageResponse) {
        // Replies for other requests carry a different uuid and are ignored, leaving the progress
        // bar as it is.
        if (uploadImageResponse.getUuid().equals(getUuid())) {
            hideProgressBar();

            // A null or empty result list shows a warning whose OK button resets to the capture
            // screen.
            if (uploadImageResponse.getUploadImageResponse().getResults() != null && uploadImageResponse.getUploadImageResponse().getResults().size() > 0) {
                // The image size from the reply is passed on so the mask can scale box coordinates
                // from image pixels to its own size.
                mask.drawBoxes(uploadImageResponse.getUploadImageResponse(), uploadImageResponse.getImageWidth(), uploadImageResponse.getImageHeight());
            } else {

                AlertDialog.Builder alertDialog = AlertUtils.getAlertDialog(this, false, getString(R.string.no_results_try_again));
                alertDialog.setTitle(getString(R.string.warning));
                alertDialog.setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        goBackToChooseOrCaptureImageScreen();

                    }
                });
                alertDialog.create().show();

            }
        }
    }

    public void gotoPreviousScreen() {
        // super.onBackPressed skips the override above, which would otherwise route straight back
        // through the presenter.
        super.onBackPressed();
    }



    public void gotoPreviousScreenInSearchResults() {
        // Pops one page off the results host's child back stack.
        productListHostFragment.getChildFragmentManager().popBackStack();
    }

    public void goBackToChosenImage() {
        // The default back handling pops the top fragment, leaving the chosen image and its boxes
        // visible again.
        super.onBackPressed();
    }


    public void goBackToChooseOrCaptureImageScreen() {
        // Resumes the preview, clears the boxes and selection, and removes the drawable. onResume
        // and onBackPressed then see no image shown.
        cameraKitView.onResume();
        if (mask != null)
            mask.init();
        ivCapturedImage.setImageDrawable(null);
        imageAndMask.setVisibility(View.GONE);
        showPreCaptureButtons();
    }

    public void setFlashButtonAsOff() {
        ivFlash.setImageResource(R.drawable.flash_off);
    }

    public void setFlashButtonAsOn() {
        ivFlash.setImageResource(R.drawable.flash);
    }

    public void setCameraFlashOff() {
        // Mode 0 is off and 1 is on, matching the presenter's check on getFlash.
        cameraKitView.setFlash(0);
    }

    public void setCameraFlashOn() {
        cameraKitView.setFlash(1);
    }


}
