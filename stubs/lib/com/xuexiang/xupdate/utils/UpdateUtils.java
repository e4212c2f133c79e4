// Stand-in for XUpdate's UpdateUtils: only getVersionCode, read from the PackageManager.
package com.xuexiang.xupdate.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class UpdateUtils {

    private UpdateUtils() {
    }

    /** The installed versionCode of context's package, or -1 when it can't be read. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        if (context == null) {
            return -1;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
