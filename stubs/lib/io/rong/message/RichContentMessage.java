// Stand-in for the RongCloud IM SDK, which no registry serves.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** A card with a title and a text; the link URL and extra tag of a card the app sends stay unset. */
public class RichContentMessage extends MessageContent {
    private final String title;
    private final String content;
    private String url;
    private String extra;

    /**
     * Ignores imgUrl in this stub; the SDK's RichContentMessage keeps it for getImgUrl.
     */
    public RichContentMessage(String title, String content, String imgUrl) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getExtra() {
        return extra;
    }
}
