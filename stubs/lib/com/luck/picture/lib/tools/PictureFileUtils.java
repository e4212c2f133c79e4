// Stand-in for PictureSelector 2.x's PictureFileUtils.
package com.luck.picture.lib.tools;

import android.content.Context;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    /** The stand-in picker writes no cache files, so there is nothing to delete. */
    public static void deleteCacheDirFile(Context context) {
    }
}
