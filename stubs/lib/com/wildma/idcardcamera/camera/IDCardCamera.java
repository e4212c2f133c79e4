// Stand-in for the wildma IDCardCamera ID-card photo capture; the library is not served by any registry.
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens no camera. A captured photo reaches the app the way the real camera screen's would:
 * through the activity's onActivityResult(requestCode, 17, data), with the photo's file path in
 * the data Intent under {@link #IMAGE_PATH}.
 */
public final class IDCardCamera {

    /** Result Intent extra: the photo's file path (read by getImagePath). */
    public static final String IMAGE_PATH = "image_path";

    private final Activity activity;

    private IDCardCamera(Activity activity) {
        this.activity = activity;
    }

    public static IDCardCamera create(Activity activity) {
        return new IDCardCamera(activity);
    }

    /** Starts nothing; requestCode is the one the result would come back with. */
    public void openCamera(int requestCode) {
    }

    /** The photo path the result Intent carries, or "" when it carries none. */
    public static String getImagePath(Intent data) {
        if (data == null) {
            return "";
        }
        String path = data.getStringExtra(IMAGE_PATH);
        return path == null ? "" : path;
    }
}
