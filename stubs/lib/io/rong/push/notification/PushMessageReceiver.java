// Stand-in for the RongCloud IM SDK, which no registry serves.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongIM;

/**
 * Receives push broadcasts. The action says whether a notification arrived or was clicked; the
 * extras "targetId" and "title" make up the PushNotificationMessage. When a click
 * is not handled (the subclass returns false) and it names a target, the private chat opens.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_ARRIVED = "io.rong.push.notification.ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "io.rong.push.notification.CLICKED";

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        PushNotificationMessage message = new PushNotificationMessage(
                intent.getStringExtra("targetId"),
                intent.getStringExtra("title"));
        if (ACTION_NOTIFICATION_ARRIVED.equals(intent.getAction())) {
            // Its boolean is ignored in this stub; in the SDK, returning false makes it show its
            // own default notification and true suppresses it.
            onNotificationMessageArrived(context, message);
        } else if (ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            if (!onNotificationMessageClicked(context, message) && message.getTargetId() != null) {
                RongIM.getInstance().startPrivateChat(context, message.getTargetId(), message.getTitle());
            }
        }
    }
}
