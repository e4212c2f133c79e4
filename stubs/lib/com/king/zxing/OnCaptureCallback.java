// Stand-in for ZXingLite 1.x's OnCaptureCallback (receives each decoded QR text); 1.x is not served by any registry.
package com.king.zxing;

public interface OnCaptureCallback {

    /** Returns true when the result was handled. */
    boolean onResultCallback(String result);
}
