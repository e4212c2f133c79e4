/*
 * RecyclerView subclass whose constructors chain down to the three-argument one, so every creation
 * path, in code or from layout inflation, runs init() after the superclass setup; init() has an
 * empty body.
 */
package econnection.patient.bbs.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LoadRecyclerView extends RecyclerView {

    public LoadRecyclerView(@NonNull Context context) {
        this(context,null);
    }

    public LoadRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // A defStyle of 0 applies no default style attribute beyond what attrs supplies.
        this(context, attrs,0);
    }

    public LoadRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }
}
