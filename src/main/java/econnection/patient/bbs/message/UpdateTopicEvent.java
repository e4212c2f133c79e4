package econnection.patient.bbs.message;

/**
 * Event carrying one string; instances come only from newMessage.
 */
public class UpdateTopicEvent {
    public final String message;

    public static UpdateTopicEvent newMessage(String str) {
        return new UpdateTopicEvent(str);
    }

    private UpdateTopicEvent(String message) {
        this.message = message;
    }
}
