/*
 * ListView that replaces the height constraint with AT_MOST of a very large size, so ListView
 * measures the combined height of all its rows and sizes itself to fit them instead of a fixed
 * viewport.
 */
package econnection.patient.xk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ScrollListView extends ListView {

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Largest size a MeasureSpec can hold, so the list expands to show all items
        int maxSize = Integer.MAX_VALUE >> 2;
        // Integer.MAX_VALUE >> 2 is 536,870,911, below the 30-bit size field of a MeasureSpec, so
        // the AT_MOST mode bits stay intact; the width spec passes through unchanged.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxSize,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
