// Stand-in for the jhonjson dialoglib BottomListDialog (a bottom sheet list of menu items); no published coordinate exists.
package com.jhonjson.dialoglib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jhonjson.dialoglib.interfaces.OnClickPositionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog pinned to the bottom of the window listing one row per menu item. Tapping a row
 * dismisses the dialog and reports that row's position to the item's listener.
 */
public class BottomListDialog extends Dialog {

    private BottomListDialog(Context context, List<String> items, List<OnClickPositionListener> listeners) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final OnClickPositionListener listener = listeners.get(i);
            TextView row = new TextView(context);
            row.setText(items.get(i));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onClickPosition(position);
                    }
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        setContentView(scroll);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder {

        private final Context context;
        private final List<String> items = new ArrayList<>();
        private final List<OnClickPositionListener> listeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Adds one row per item. Each row's listener gets the row's position among all rows,
         * counting from 0.
         */
        public Builder addMenuListItem(String[] menuItems, OnClickPositionListener listener) {
            if (menuItems != null) {
                for (String item : menuItems) {
                    items.add(item);
                    listeners.add(listener);
                }
            }
            return this;
        }

        /** Builds the dialog, shows it and returns it. */
        public BottomListDialog show() {
            BottomListDialog dialog = new BottomListDialog(context, items, listeners);
            dialog.show();
            return dialog;
        }
    }
}
