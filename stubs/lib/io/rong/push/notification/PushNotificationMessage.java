// Stand-in for the RongCloud IM SDK, which no registry serves.
package io.rong.push.notification;

/** A push notification: the conversation it belongs to and its title. */
public class PushNotificationMessage {
    private final String targetId;
    private final String title;

    public PushNotificationMessage(String targetId, String title) {
        this.targetId = targetId;
        this.title = title;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }
}
