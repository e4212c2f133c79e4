/*
 * Immutable holder of one message string, built only through getInstance because the constructor
 * is private.
 */
package econnection.patient.bbs.bean;

public class UpdateBbsEvent {
    public final String message;

    public static UpdateBbsEvent getInstance(String message) {
        return new UpdateBbsEvent(message);
    }

    private UpdateBbsEvent(String message) {
        this.message = message;
    }
}
