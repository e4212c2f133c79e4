/*
 * Always reports itself as focused, so a marquee, which a TextView scrolls only while focused,
 * keeps running even when another view holds focus; the constructors only pass through to
 * AppCompatTextView.
 */
package econnection.patient.xk.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 始终处于焦点状态的TextView，使跑马灯效果持续滚动
 */
public class MarqueeTextView extends AppCompatTextView{

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
