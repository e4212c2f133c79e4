// Stand-in for the hongyang FlowLayout library's TagAdapter (supplies one view per tag to TagFlowLayout).
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> data;
    private final Set<Integer> preCheckedList = new LinkedHashSet<>();

    public TagAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** The view shown for the tag at position; TagFlowLayout wraps it in a TagView. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Called after the tag at position became selected; view is the adapter's view. */
    public void onSelected(int position, View view) {
    }

    /** Positions to show as selected when the adapter is set on a TagFlowLayout. */
    public void setSelectedList(int... positions) {
        preCheckedList.clear();
        if (positions != null) {
            for (int position : positions) {
                preCheckedList.add(position);
            }
        }
    }

    int getCount() {
        return data.size();
    }

    T getItem(int position) {
        return data.get(position);
    }

    Set<Integer> getPreCheckedList() {
        return Collections.unmodifiableSet(preCheckedList);
    }
}
