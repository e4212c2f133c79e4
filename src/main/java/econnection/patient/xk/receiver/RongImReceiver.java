/*
 * Logs arriving and clicked RongCloud push notifications and does nothing else. Both callbacks
 * return false, leaving any further handling to the PushMessageReceiver base behaviour.
 */
package econnection.patient.xk.receiver;

import android.content.Context;
import android.util.Log;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 利用融云进行消息推送
 */
public class RongImReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        Log.v("lc","通知");
        //收到推送请求会执行这里
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        Log.v("lc","通知点击");
        //点击通知会执行这里
        return false;
    }
}
