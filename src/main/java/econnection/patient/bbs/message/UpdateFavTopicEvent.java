/*
 * Immutable carrier of a single message string; the private constructor leaves newMessage as the
 * only way to create one.
 */
package econnection.patient.bbs.message;

public class UpdateFavTopicEvent {
    public final String message;

    public static UpdateFavTopicEvent newMessage(String message) {
        return new UpdateFavTopicEvent(message);
    }

    private UpdateFavTopicEvent(String message) {
        this.message = message;
    }
}
