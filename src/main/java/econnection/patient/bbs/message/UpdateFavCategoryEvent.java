/*
 * Immutable carrier of a single message string; the private constructor leaves newMessage as the
 * only way to create one.
 */
package econnection.patient.bbs.message;

public class UpdateFavCategoryEvent {
    public final String message;

    public static UpdateFavCategoryEvent newMessage(String message) {
        return new UpdateFavCategoryEvent(message);
    }

    private UpdateFavCategoryEvent(String message) {
        this.message = message;
    }
}
