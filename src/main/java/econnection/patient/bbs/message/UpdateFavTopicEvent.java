package econnection.patient.bbs.message;

/**
 * Event carrying one string; instances come only from newMessage.
 */
public class UpdateFavTopicEvent {
    public final String message;

    public static UpdateFavTopicEvent newMessage(String str) {
        return new UpdateFavTopicEvent(str);
    }

    private UpdateFavTopicEvent(String message) {
        this.message = message;
    }
}
