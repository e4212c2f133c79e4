// Stand-in for the RongCloud IM SDK, which no registry serves.
package io.rong.imlib.model;

import java.util.Locale;

/** One conversation: a type, a target id and the latest message stored for it. */
public class Conversation {

    public enum ConversationType {
        /**
         * The real enum also has DISCUSSION and CHATROOM, so a URI naming those types makes
         * valueOf throw here.
         */
        PRIVATE, GROUP, PUBLIC_SERVICE, APP_PUBLIC_SERVICE, SYSTEM;

        /** Lower-case name, used as a URI query parameter and path segment. */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final Message latestMessage;

    public Conversation(ConversationType conversationType, String targetId, Message latestMessage) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }
}
