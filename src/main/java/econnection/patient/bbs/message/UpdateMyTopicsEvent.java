/*
 * Immutable carrier of a single message string; the private constructor leaves newMessage as the
 * only way to create one.
 */
package econnection.patient.bbs.message;

public class UpdateMyTopicsEvent {
    public final String message;

    public static UpdateMyTopicsEvent newMessage(String message) {
        return new UpdateMyTopicsEvent(message);
    }

    private UpdateMyTopicsEvent(String message) {
        this.message = message;
    }
}
