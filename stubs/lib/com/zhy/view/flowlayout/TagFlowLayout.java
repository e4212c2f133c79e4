// Stand-in for the hongyang FlowLayout library's TagFlowLayout (a FlowLayout of selectable tags from a TagAdapter).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Shows one TagView per adapter item, wrapping adapter.getView(this, position, item). A click
 * toggles that tag's selection (any number may be selected); a tag that becomes selected is
 * reported to the adapter's onSelected(position, adapterView).
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> adapter;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTag(adapter, i, preChecked.contains(i));
        }
    }

    private <T> void addTag(final TagAdapter<T> adapter, final int position, boolean checked) {
        final View view = adapter.getView(this, position, adapter.getItem(position));
        final TagView tagView = new TagView(getContext());
        ViewGroup.LayoutParams viewLp = view.getLayoutParams();
        MarginLayoutParams tagLp;
        if (viewLp instanceof MarginLayoutParams) {
            tagLp = new MarginLayoutParams((MarginLayoutParams) viewLp);
        } else if (viewLp != null) {
            tagLp = new MarginLayoutParams(viewLp);
        } else {
            tagLp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // The margins move to the TagView; the adapter view keeps its size inside it.
        view.setLayoutParams(new FrameLayout.LayoutParams(tagLp.width, tagLp.height));
        view.setDuplicateParentStateEnabled(true);
        tagView.addView(view);
        addView(tagView, tagLp);
        if (checked) {
            tagView.setChecked(true);
            adapter.onSelected(position, view);
        }
        // A click here only toggles the tag and reports selection, with no limit on how many tags
        // are selected; the library's TagFlowLayout instead honors a max-select count read from
        // its XML attributes.
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tagView.toggle();
                if (tagView.isChecked()) {
                    adapter.onSelected(position, view);
                }
            }
        });
    }

    /** Positions of the tags now checked, in position order. */
    public Set<Integer> getSelectedList() {
        Set<Integer> selected = new LinkedHashSet<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TagView && ((TagView) child).isChecked()) {
                selected.add(i);
            }
        }
        return selected;
    }
}
