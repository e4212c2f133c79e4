// Stand-in for ZXingLite 1.x's CaptureHelper (drives the camera preview and QR decoding for a capture screen).
package com.king.zxing;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;

import com.king.zxing.camera.CameraManager;

/**
 * Opens no camera and decodes nothing by itself. A decoded text is handed in through
 * {@link #onDecoded(String)}, as the camera's decoder would, and goes to the OnCaptureCallback.
 * The lifecycle methods only track whether the screen is between onResume and onPause.
 */
public class CaptureHelper {

    private final CameraManager cameraManager;
    private OnCaptureCallback onCaptureCallback;
    private boolean resumed;

    /** viewfinderView and ivTorch may be any views; the stand-in draws nothing on them. */
    public CaptureHelper(Activity activity, SurfaceView surfaceView, View viewfinderView, View ivTorch) {
        this.cameraManager = new CameraManager(activity);
    }

    public void setOnCaptureCallback(OnCaptureCallback callback) {
        this.onCaptureCallback = callback;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Prepares nothing here, unlike ZXingLite, whose onCreate sets up the preview surface and its
     * beep and inactivity helpers.
     */
    public void onCreate() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
        cameraManager.setTorch(false);
    }

    public void onDestroy() {
        resumed = false;
    }

    /**
     * A decoded QR text, as the camera would deliver it while the screen is resumed. Returns the
     * callback's answer, or false when the screen isn't resumed or no callback is set.
     */
    public boolean onDecoded(String text) {
        if (!resumed || onCaptureCallback == null) {
            return false;
        }
        return onCaptureCallback.onResultCallback(text);
    }
}
