// Stand-in for the image banner view of a library that no registry serves: shows the images one after another in a row.
package banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

/** Each image as wide as the banner, scrolled by hand. */
public class BannerLayout extends HorizontalScrollView {

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewUrls(List<String> urls) {
        LinearLayout row = new LinearLayout(getContext());
        int width = getResources().getDisplayMetrics().widthPixels;
        for (String url : urls) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(image, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
            Glide.with(getContext()).load(url).into(image);
        }
        removeAllViews();
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
}
