/*
 * Connects SnapbuyActivity to its layout. Each annotated field is looked up by id under the given
 * root and assigned, and each clickable view gets a debouncing listener that calls the matching
 * handler. The clickable views are kept in fields so unbind can detach their listeners. A required
 * view that is missing, or that has the wrong type, makes the lookup throw.
 */
package com.branotra.koton.ui.snapbuy;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.camerakit.CameraKitView;
import com.branotra.koton.R;

public class SnapbuyActivity_ViewBinding implements Unbinder {
  private SnapbuyActivity target;

  private View flashView;
  private View toggleCameraView;
  private View backArrowView;
  private View captureView;
  private View galleryView;
  private View usePhotoView;
  private View useAnotherView;

  public SnapbuyActivity_ViewBinding(SnapbuyActivity target) {
    // Uses the window's decor view as the root so that every view in the activity can be found.
    this(target, target.getWindow().getDecorView());
  }

  public SnapbuyActivity_ViewBinding(final SnapbuyActivity target, View source) {
    this.target = target;

    // One local is reused for every view that needs a click listener.
    View view;
    target.cameraKitView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'cameraKitView'", CameraKitView.class);
    target.ivCapturedImage = Utils.findRequiredViewAsType(source, R.id.iv_capturedImage, "field 'ivCapturedImage'", ImageView.class);
    target.mask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mask'", VisualSearchMaskView.class);
    target.imageAndMask = Utils.findRequiredViewAsType(source, R.id.imageAndMask, "field 'imageAndMask'", RelativeLayout.class);
    target.rl_post_capture = Utils.findRequiredViewAsType(source, R.id.rl_post_capture, "field 'rl_post_capture'", RelativeLayout.class);
    target.rl_pre_capture = Utils.findRequiredViewAsType(source, R.id.rl_pre_capture, "field 'rl_pre_capture'", RelativeLayout.class);
    // iv_flash is both a field and a click target, so a single lookup is cast for the field and
    // also given the listener.
    view = Utils.findRequiredView(source, R.id.iv_flash, "field 'ivFlash' and method 'onFlashClick'");
    target.ivFlash = Utils.castView(view, R.id.iv_flash, "field 'ivFlash'", ImageView.class);
    flashView = view;
    // The debouncing listener drops a second tap that comes very soon after the first, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlashClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toggle_cam, "field 'ivToggleCamera' and method 'onToggleCameraClick'");
    target.ivToggleCamera = Utils.castView(view, R.id.iv_toggle_cam, "field 'ivToggleCamera'", ImageView.class);
    toggleCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleCameraClick();
      }
    });
    // The back arrow has no field, only a click handler, so it is not cast.
    view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBackButtonClick'");
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    // The capture and gallery views lead into the two image sources, which both end in
    // scaleAndUploadBitmap.
    view = Utils.findRequiredView(source, R.id.iv_capture, "method 'onCaptureClick'");
    captureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCaptureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gallery, "method 'onGalleryClick'");
    galleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGalleryClick();
      }
    });
    // Use photo and use another are in the post-capture panel, shown once an image has been sent.
    view = Utils.findRequiredView(source, R.id.tv_use_photo, "method 'onUsePhotoClick'");
    usePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUsePhotoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use_another, "method 'onUseAnotherClick'");
    useAnotherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUseAnotherClick();
      }
    });
  }

  @Override
  public void unbind() {
    SnapbuyActivity target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity fields releases its hold on the views.
    target.cameraKitView = null;
    target.ivCapturedImage = null;
    target.mask = null;
    target.imageAndMask = null;
    target.rl_post_capture = null;
    target.rl_pre_capture = null;
    target.ivFlash = null;
    target.ivToggleCamera = null;

    // Each listener refers to the activity, so it is removed before the view reference is dropped.
    flashView.setOnClickListener(null);
    flashView = null;
    toggleCameraView.setOnClickListener(null);
    toggleCameraView = null;
    backArrowView.setOnClickListener(null);
    backArrowView = null;
    captureView.setOnClickListener(null);
    captureView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;
    usePhotoView.setOnClickListener(null);
    usePhotoView = null;
    useAnotherView.setOnClickListener(null);
    useAnotherView = null;
  }
}
