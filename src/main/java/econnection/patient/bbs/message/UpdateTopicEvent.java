/*
 * Immutable holder of one message string, built only through newMessage because the constructor is
 * private.
 */
package econnection.patient.bbs.message;

public class UpdateTopicEvent {
    public final String message;

    public static UpdateTopicEvent newMessage(String message) {
        return new UpdateTopicEvent(message);
    }

    private UpdateTopicEvent(String message) {
        this.message = message;
    }
}
