// Stand-in for the PictureSelector 2.x image picker entry point; the matching version is not served by any registry.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in opens no picker screen. A picked result reaches the app the way the real picker's
 * would: through the activity's onActivityResult, with an Intent that carries an
 * ArrayList&lt;LocalMedia&gt; under {@link PictureConfig#EXTRA_RESULT_SELECTION}.
 */
public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** mimeType: {@link com.luck.picture.lib.config.PictureMimeType#ofImage()}. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** The picked media the result Intent carries; an empty list when it carries none. */
    @SuppressWarnings({"unchecked", "deprecation"})
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            Serializable extra = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (extra instanceof List) {
                return new ArrayList<>((List<LocalMedia>) extra);
            }
        }
        return new ArrayList<>();
    }
}
