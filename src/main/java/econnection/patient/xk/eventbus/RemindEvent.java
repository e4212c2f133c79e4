/*
 * Holds one boolean fixed at construction; the field is public, so receivers can still change it.
 */
package econnection.patient.xk.eventbus;

/** EventBus event posted on a push; isRefresh asks the reminder list to reload. */
public class RemindEvent {

    public boolean isRefresh;

    public RemindEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
