// Stand-in for the RongCloud IM SDK, which no registry serves.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** One row of the conversation list: a stored conversation and the title shown for it. */
public class UIConversation {
    private final Conversation conversation;
    private final String title;

    public UIConversation(Conversation conversation, String title) {
        this.conversation = conversation;
        this.title = title;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public String getTitle() {
        return title;
    }

    public Message getLatestMessage() {
        return conversation.getLatestMessage();
    }
}
