/*
 * Immutable holder of one message string, built only through newMessage because the constructor is
 * private.
 */
package econnection.patient.bbs.message;

public class UpdateDailyEvent {
    public final String message;

    public static UpdateDailyEvent newMessage(String message) {
        return new UpdateDailyEvent(message);
    }

    private UpdateDailyEvent(String message) {
        this.message = message;
    }
}
