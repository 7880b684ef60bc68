/*
 * The camera answer reaches the PermissionsListener only if the host activity forwards its own
 * onRequestPermissionsResult to this view; results bearing any other request code are dropped.
 */
package com.camerakit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;

/*
 * Stand-in for the camera view of CameraKit (com.camerakit), which no registry serves; written
 * from the app's calls. A plain device: it asks for the camera permission on start and tells its
 * PermissionsListener; a capture answers, on the main thread, with a JPEG of one solid colour the
 * size of the view.
 */
public class CameraKitView extends View {

    private static final int PERMISSION_REQUEST_CODE = 9107;

    private int flash;
    private int facing;
    private PermissionsListener permissionsListener;

    public CameraKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public int getFlash() {
        return flash;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void toggleFacing() {
        facing = facing == 0 ? 1 : 0;
    }

    public void setPermissionsListener(PermissionsListener permissionsListener) {
        this.permissionsListener = permissionsListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        // the stand-in meets no camera errors
    }

    public void onStart() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (permissionsListener != null) {
                permissionsListener.onPermissionsSuccess();
            }
        } else if (getContext() instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Empty in this stub, whereas CameraKit's own onResume and onPause start and stop the camera
     * preview, so here the view only ever shows its grey background.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE || permissionsListener == null) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionsListener.onPermissionsSuccess();
        } else {
            permissionsListener.onPermissionsFailure();
        }
    }

    public void captureImage(final ImageCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        final byte[] jpeg = out.toByteArray();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onImage(CameraKitView.this, jpeg);
            }
        });
    }

    public interface PermissionsListener {

        void onPermissionsSuccess();

        void onPermissionsFailure();
    }

    public interface ImageCallback {

        void onImage(CameraKitView view, byte[] jpeg);
    }

    public interface ErrorListener {

        void onError(CameraKitView view, CameraException e);
    }

    public static class CameraException extends RuntimeException {
    }
}
