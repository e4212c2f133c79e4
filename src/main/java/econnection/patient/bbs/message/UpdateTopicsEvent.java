/*
 * Immutable holder of one message string, built only through newMessage because the constructor is
 * private.
 */
package econnection.patient.bbs.message;

public class UpdateTopicsEvent {
    public final String message;

    public static UpdateTopicsEvent newMessage(String message) {
        return new UpdateTopicsEvent(message);
    }

    private UpdateTopicsEvent(String message) {
        this.message = message;
    }
}
