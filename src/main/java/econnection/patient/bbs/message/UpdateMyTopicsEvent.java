package econnection.patient.bbs.message;

/**
 * Event carrying one string; instances come only from newMessage.
 */
public class UpdateMyTopicsEvent {
    public final String message;

    public static UpdateMyTopicsEvent newMessage(String str) {
        return new UpdateMyTopicsEvent(str);
    }

    private UpdateMyTopicsEvent(String message) {
        this.message = message;
    }
}
