package econnection.patient.xk.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/*
* 拍照选择器 - 自定义配置
* 拍照 图库
*/

public class PictureSelectorConfig {

    public static void initMultiConfig(Activity activity, int maxSelectNum){
        // Results come back through onActivityResult with request code
        // PictureConfig.CHOOSE_REQUEST, so callers must check for that code.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage()) // 只显示图片
                .maxSelectNum(maxSelectNum).minSelectNum(0) // 最大图片选择数
                .imageSpanCount(3) // 每行显示个数
                .selectionMode(2) // 多选
                .previewImage(true) // 图片预览
                .previewVideo(false) // 视频预览
                .enablePreviewAudio(false) // 音频预览
                .isCamera(true) // 是否显示拍照按钮
                .enableCrop(false) // 剪裁
                .compress(true) // 压缩
                .compressMode(1) // 压缩模式
                .compressGrade(3) // 压缩级别
                .glideOverride(160, 160) // 列表中图片加载的宽高，单位像素
                .isGif(false) // 是否显示gif图片
                .circleDimmedLayer(false) // 圆形裁剪
                .openClickSound(false) // "咔嚓"声
                .previewEggs(true) // 预览时增强左右滑动体验
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

}
