// Stand-in for the RongCloud IM SDK, which no registry serves.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * One conversation, named by the hosting activity's rong://{package}/conversation/{type}?targetId=
 * URI: the stored history and a text input whose send button (tag "rc_send") sends through
 * RongIM, so the app's OnSendMessageListener decides. The views are built in code; the input
 * has the tag "rc_edit_text".
 */
public class ConversationFragment extends Fragment {
    private Conversation.ConversationType mType;
    private String mTargetId;
    private ArrayAdapter<String> mHistory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        mType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        mTargetId = uri.getQueryParameter("targetId");
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(inflater.getContext());
        mHistory = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(mHistory);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(inflater.getContext());
        final EditText input = new EditText(inflater.getContext());
        input.setTag("rc_edit_text");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(inflater.getContext());
        send.setText("发送");
        send.setTag("rc_send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.getInstance().sendMessage(mType, mTargetId, TextMessage.obtain(input.getText().toString()),
                        null, null, new RongIMClient.ResultCallback<Message>() {
                            @Override
                            public void onSuccess(Message message) {
                                input.setText("");
                                refresh();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                // blocked: the text stays in the input
                            }
                        });
            }
        });
        bar.addView(send);
        root.addView(bar);
        refresh();
        return root;
    }

    private void refresh() {
        mHistory.clear();
        for (Message m : RongIM.getInstance().getHistoryMessages(mType, mTargetId)) {
            // Only text messages show here, as plain list rows; the real SDK's conversation screen
            // draws every registered message type with its own item view.
            if (m.getContent() instanceof TextMessage) {
                mHistory.add(((TextMessage) m.getContent()).getContent());
            }
        }
    }
}
