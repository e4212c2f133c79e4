// Stand-in for PictureSelector 2.x's option chain (PictureSelector.create(..).openGallery(..)...forResult(..)).
package com.luck.picture.lib;

import android.app.Activity;

/**
 * Options are accepted and ignored: the stand-in shows no picker, and forResult starts nothing.
 */
public class PictureSelectionModel {

    /**
     * The activity and mime type are dropped here, whereas PictureSelector's own model keeps them
     * in its selection config so that forResult can open its picker screen.
     */
    PictureSelectionModel(Activity activity, int mimeType) {
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel compressMode(int mode) {
        return this;
    }

    public PictureSelectionModel compressGrade(int grade) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean open) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    /** Starts nothing; the result, if any, arrives through onActivityResult(requestCode, ...). */
    public void forResult(int requestCode) {
    }
}
