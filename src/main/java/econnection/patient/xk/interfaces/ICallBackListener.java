/*
 * A single-method callback, so a screen can pass it to an adapter as an anonymous class or a
 * lambda.
 */
package econnection.patient.xk.interfaces;

import android.view.View;

/**
 * An adapter hands a click on one of its row buttons back to its screen. The clicked view is
 * passed on, so the screen can read the row position from its tag.
 */
public interface ICallBackListener {
    void onCallBack(View v);
}
