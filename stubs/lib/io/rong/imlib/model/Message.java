// Stand-in for the RongCloud IM SDK, which no registry serves.
package io.rong.imlib.model;

public class Message {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final MessageContent content;

    private Message(Conversation.ConversationType conversationType, String targetId, MessageContent content) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.content = content;
    }

    public static Message obtain(Conversation.ConversationType conversationType, String targetId,
            String senderUserId, MessageContent content) {
        // senderUserId is dropped here, while the real Message keeps it for getSenderUserId.
        return new Message(conversationType, targetId, content);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }
}
