/*
 * Shows short toasts, using the instance from SettingApplication.getInstances() whenever no
 * context is passed.
 */
package econnection.patient.xk.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import econnection.patient.xk.main.application.SettingApplication;

/**
 * Short toasts; without a context they show through the application.
 */
public class ToastUtil {

    public static void showToast(String msg) {
        showToast(SettingApplication.getInstances(), msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void centerToast(String msg) {
        Toast toast = Toast.makeText(SettingApplication.getInstances(), msg, Toast.LENGTH_SHORT);
        // Offsets of 0 place the toast exactly at the screen centre instead of the default bottom
        // position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
