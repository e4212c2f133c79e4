// Stand-in for ZXingLite 1.x's ViewfinderView (the scan-frame overlay declared in res/layout/activity_capture2.xml).
package com.king.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The overlay's place in the layout; the stand-in draws no frame. */
public class ViewfinderView extends View {

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
