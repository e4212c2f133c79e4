// Stand-in for the RongCloud IM SDK, which no registry serves.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

/**
 * Lists the current user's stored conversations, one row per target id with its title and last
 * text, redrawn when user info comes in. The views are built in code. When a URI is set, only
 * the conversation types named as its query parameters are listed.
 */
public class ConversationListFragment extends Fragment {
    private Uri mUri;
    private ListView mListView;
    private final List<UIConversation> mRows = new ArrayList<>();
    private final RowAdapter mAdapter = new RowAdapter();
    private final Runnable mRedraw = this::refresh;

    public void setUri(Uri uri) {
        mUri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new ListView(inflater.getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation row = mRows.get(position);
                RongIM.ConversationListBehaviorListener l =
                        RongIM.getInstance().getConversationListBehaviorListener();
                // Unless the listener takes the click, every row opens as a private chat whatever
                // its type, whereas the real SDK opens the conversation of the row's own type.
                if (l == null || !l.onConversationClick(view.getContext(), view, row)) {
                    RongIM.getInstance().startPrivateChat(view.getContext(),
                            row.getConversationTargetId(), row.getTitle());
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationListBehaviorListener l =
                        RongIM.getInstance().getConversationListBehaviorListener();
                // When no listener takes the long click, nothing happens here; the real SDK then
                // shows its own options menu for the conversation.
                return l != null && l.onConversationLongClick(view.getContext(), view, mRows.get(position));
            }
        });
        RongIM.getInstance().watchUserInfo(mRedraw, true);
        refresh();
        return mListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RongIM.getInstance().watchUserInfo(mRedraw, false);
        mListView = null;
    }

    /** Reloads the rows from the stored conversations. */
    public void refresh() {
        mRows.clear();
        // Only the parameter names count here; the real SDK also reads each value, where true
        // shows that type's conversations gathered into one row.
        Set<String> shownTypes = mUri == null || !mUri.isHierarchical()
                ? null : mUri.getQueryParameterNames();
        for (Conversation c : RongIM.getInstance().getConversationList()) {
            if (shownTypes != null && !shownTypes.isEmpty()
                    && !shownTypes.contains(c.getConversationType().getName())) {
                continue;
            }
            UserInfo info = RongIM.getInstance().getUserInfo(c.getTargetId());
            String title = info != null && info.getName() != null ? info.getName() : c.getTargetId();
            mRows.add(new UIConversation(c, title));
        }
        mAdapter.notifyDataSetChanged();
    }

    private static String textOf(Message message) {
        if (message == null || message.getContent() == null) {
            return "";
        }
        if (message.getContent() instanceof RichContentMessage) {
            String title = ((RichContentMessage) message.getContent()).getTitle();
            return title == null ? "" : title;
        }
        if (message.getContent() instanceof TextMessage) {
            return ((TextMessage) message.getContent()).getContent();
        }
        return String.valueOf(message.getContent());
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public UIConversation getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                Context context = parent.getContext();
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                TextView title = new TextView(context);
                title.setTextSize(16);
                TextView text = new TextView(context);
                text.setTextSize(14);
                text.setSingleLine(true);
                row.addView(title);
                row.addView(text);
            }
            UIConversation item = mRows.get(position);
            ((TextView) row.getChildAt(0)).setText(item.getTitle());
            ((TextView) row.getChildAt(1)).setText(textOf(item.getLatestMessage()));
            return row;
        }
    }
}
