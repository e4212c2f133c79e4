// Stand-in for ZXingLite 1.x's camera.CameraManager (camera and torch control).
package com.king.zxing.camera;

import android.content.Context;

public class CameraManager {

    public CameraManager(Context context) {
    }

    /** No camera is open in the stand-in, so there is no torch to switch. */
    public void setTorch(boolean on) {
    }
}
