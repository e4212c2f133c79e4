// Stand-in for the RongCloud IM SDK, which no registry serves.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** A plain text message. */
public class TextMessage extends MessageContent {
    private final String content;

    private TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }
}
