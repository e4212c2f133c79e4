/*
 * Logs at info level, tagged with the caller's simple class name.
 */
package econnection.patient.xk.utils;

import android.content.Context;
import android.util.Log;

public class LogUtils {

    public static void i(Context context, String msg){
        Log.i(context.getClass().getSimpleName(), msg);
    }

}
