/*
 * Fills a vertical LinearLayout inside the ScrollView with one TextView per item, padded by blank
 * rows, and sizes the view to show exactly 2 × offset + 1 rows. The scroll offset alone decides
 * the centred row. refreshItemView maps scrollY to an index and recolours the rows, and
 * onScrollChanged reports index changes. A delayed poll, started when the finger lifts, snaps to a
 * row boundary once scrolling stops. All rows share the height measured from the first one
 * created.
 */
package econnection.patient.xk.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical single-choice wheel: a ScrollView showing offset rows above and below the centred row.
 * The centred row is the selection and is drawn dark; the others are grey. When the user lets go,
 * the wheel settles so that one row sits exactly in the centre.
 *
 * Call order: setOffset, then setItems, then setSeletion. The listener hears every change of the
 * centred row made by scrolling; setSeletion itself does not call it.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        /**
         * @param selectedIndex position of the item in the list given to setItems
         * @param item          its text
         */
        void onSelected(int selectedIndex, String item);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#0288ce");
    private static final int NORMAL_COLOR = Color.parseColor("#bbbbbb");
    /** Delay between two checks of whether the scrolling has stopped. */
    private static final int STOP_CHECK_DELAY = 50;

    private LinearLayout mViews;
    /** The caller's items with offset empty rows added at both ends. */
    private List<String> mItems = new ArrayList<>();
    /**
     * setItems reads this value, so a change takes effect only at the next setItems.
     */
    private int mOffset = 1;
    /** Index into mItems of the centred row. */
    private int mSelectedIndex = 1;
    /**
     * Stays zero until the first row is built; while it is zero, the height maths and the snap are
     * skipped.
     */
    private int mItemHeight = 0;
    /**
     * The scroll position seen at the previous poll, used to tell a fling that is still moving
     * from one at rest.
     */
    private int mLastScrollY;
    private OnWheelViewListener mListener;

    private final Runnable mScrollStopCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // Still moving: record the position and check again in 50 ms, so the poll ends only
            // after two equal readings.
            if (y != mLastScrollY) {
                mLastScrollY = y;
                postDelayed(this, STOP_CHECK_DELAY);
                return;
            }
            if (mItemHeight == 0) {
                return;
            }
            // Rounds to the nearest row boundary: with rows 100 px high, y = 260 snaps to 300 and
            // y = 240 snaps to 200.
            int remainder = y % mItemHeight;
            if (remainder != 0) {
                if (remainder >= mItemHeight / 2) {
                    smoothScrollTo(0, y - remainder + mItemHeight);
                } else {
                    smoothScrollTo(0, y - remainder);
                }
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        mViews = new LinearLayout(context);
        mViews.setOrientation(LinearLayout.VERTICAL);
        addView(mViews);
    }

    /**
     * Number of rows shown above and below the centred one.
     */
    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setItems(List<String> list) {
        mItems = new ArrayList<>();
        // With offset 2 and items A and B, the rows are "", "", A, B, "", "", so A sits in the
        // centre at scroll 0.
        for (int i = 0; i < mOffset; i++) {
            mItems.add("");
        }
        if (list != null) {
            mItems.addAll(list);
        }
        for (int i = 0; i < mOffset; i++) {
            mItems.add("");
        }

        mViews.removeAllViews();
        for (String item : mItems) {
            mViews.addView(createView(item));
        }
        // The wheel is exactly as high as the rows it shows at once.
        int displayCount = mOffset * 2 + 1;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // mItemHeight is known here because createView has measured the first row. For offset
            // 1 and 120 px rows the wheel is 360 px high.
            params.height = mItemHeight * displayCount;
            setLayoutParams(params);
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mItemHeight * displayCount));
        }
        // Resets to the first real item, because an index into the previous list means nothing for
        // the new one.
        mSelectedIndex = mOffset;
        refreshItemView(0);
    }

    /**
     * Centres the item at this position of the list given to setItems.
     */
    public void setSeletion(final int position) {
        // Setting the index before scrolling means the onScrollChanged caused by scrollTo sees no
        // change, so the listener stays quiet.
        mSelectedIndex = position + mOffset;
        refreshItemView(position * mItemHeight);
        // Posted so the scroll runs after layout, when the content is tall enough to reach
        // position × height, for example 3 × 100 = 300.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * mItemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = dip2px(15);
        tv.setPadding(padding, padding, padding, padding);
        // Measured with unspecified specs, the height is one text line plus both paddings; every
        // later row is assumed to have the same height.
        if (mItemHeight == 0) {
            tv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mItemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int oldIndex = mSelectedIndex;
        refreshItemView(t);
        // Smooth scrolling and snapping also pass through here, so the listener may hear several
        // indices during one fling.
        if (mSelectedIndex != oldIndex && mListener != null) {
            mListener.onSelected(mSelectedIndex - mOffset, mItems.get(mSelectedIndex));
        }
    }

    /**
     * Works out the centred row from the scroll position and colours the rows.
     */
    private void refreshItemView(int y) {
        if (mItemHeight == 0 || mItems.isEmpty()) {
            return;
        }
        // With 100 px rows and offset 1, y = 260 gives 2 + 1 = 3, and the 60 px remainder, more
        // than half a row, makes it 4.
        int position = y / mItemHeight + mOffset;
        int remainder = y % mItemHeight;
        if (remainder > mItemHeight / 2) {
            position++;
        }
        // Never settle on one of the empty padding rows.
        position = Math.max(mOffset, Math.min(position, mItems.size() - mOffset - 1));
        mSelectedIndex = position;

        for (int i = 0; i < mViews.getChildCount(); i++) {
            TextView itemView = (TextView) mViews.getChildAt(i);
            itemView.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the finger lift starts the poll. A fling keeps scrolling after it, and the first
        // check sees that as movement.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mLastScrollY = getScrollY();
            postDelayed(mScrollStopCheck, STOP_CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 15 dp at density 1.5 is 22.5, which gives 23.
        return (int) (dpValue * scale + 0.5f);
    }
}
