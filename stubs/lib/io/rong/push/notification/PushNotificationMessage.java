// Stand-in for the RongCloud IM SDK, which no registry serves.
package io.rong.push.notification;

/** A push notification: the conversation it belongs to and its text. */
public class PushNotificationMessage {
    private final String targetId;
    private final String title;
    private final String pushContent;

    public PushNotificationMessage(String targetId, String title, String pushContent) {
        this.targetId = targetId;
        this.title = title;
        this.pushContent = pushContent;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public String getPushContent() {
        return pushContent;
    }
}
