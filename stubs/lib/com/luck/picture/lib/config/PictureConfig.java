// Stand-in for PictureSelector 2.x's PictureConfig constants.
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** Request code of a picker result (PictureSelectorConfig passes it to forResult). */
    public static final int CHOOSE_REQUEST = 188;

    /** Result Intent extra: a Serializable ArrayList of LocalMedia (read by obtainMultipleResult). */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
