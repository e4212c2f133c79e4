/*
 * Handles LeanCloud push broadcasts: it reads the JSON payload from the "com.avos.avoscloud.Data"
 * extra, maps it with Gson onto LCReceiverBean, posts RemindEvent(true) on the default EventBus,
 * and then shows a notification that opens MainActivity. On Android O and above it builds the
 * notification with NotificationCompat on channel "push"; below that it uses Notification.Builder.
 * Both paths post under NOTIFICATION_ID 0, so a newer push replaces the previous notification
 * instead of adding another. Only JSONException is caught.
 */
package econnection.patient.xk.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.LCReceiverBean;
import econnection.patient.xk.eventbus.RemindEvent;
import econnection.patient.xk.main.activity.MainActivity;
import econnection.patient.xk.utils.ACache;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 利用leanCloud进行消息推送
 */
public class LCReceiver extends BroadcastReceiver {

    private static final String TAG = "lc";
    private ACache mCache;
    /**
     * One fixed id for every push, so only the latest push stays in the notification shade.
     */
    private final int NOTIFICATION_ID = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(TAG, "Get Broadcat");
        try {
            if (intent != null) {

                // The cache is fetched again on each broadcast, because a receiver gets its
                // context only through onReceive.
                mCache = ACache.get(context);
                //获得Intent携带的相关信息
                String action = intent.getAction();
                // 获取消息内容
                Bundle extras = intent.getExtras();
                // Both checks are needed: a broadcast with no extras, or without the LeanCloud
                // data key, is ignored with no event and no notification.
                if (null != extras && null != extras.getString("com.avos.avoscloud.Data")) {
                    //获得对应键的json值，生成JSON对象
                    JSONObject jsonObject = new JSONObject(extras.getString("com.avos.avoscloud.Data"));
                    Log.v("hz",String.valueOf(jsonObject));
                    Gson gson = new Gson();
                    Type type = new TypeToken<LCReceiverBean>() {
                    }.getType();
                    //获得消息的title和alert(推送内容)
                    LCReceiverBean bean = gson.fromJson(String.valueOf(jsonObject), type);
                    // title and alert are read from the nested data object of the parsed payload.
                    String title = bean.getData().getTitle();
                    String alert = bean.getData().getAlert();
                    //发送EventBus事件
                    EventBus.getDefault().post(new RemindEvent(true));
                    //设置推送到通知栏中
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        setONotification(context,title,alert);
                    } else {
                        setNotification(context,title,alert);
                    }
                }
            }
        } catch (JSONException e) {
            Log.v(TAG, "JSONException: " + e.getMessage());
        }
    }

    private void setNotification(final Context context,final String title, final String alert) {

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every push and
        // updates it rather than creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher).setContentTitle(title)
                .setContentText(alert)
                .setDefaults(Notification.DEFAULT_ALL)
                //设置点击
                .setContentIntent(pendingIntent)
                .build();
        // Assigning flags replaces whatever the builder set with FLAG_AUTO_CANCEL alone, so
        // tapping the notification dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private void setONotification(final Context context, final String title, final String alert) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // On Android O and above a notification is shown only if a channel with the id "push"
        // exists.
        NotificationCompat.Builder builder=new NotificationCompat.Builder(context,"push");
        builder.setContentTitle(title)
                .setContentText(alert)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        Notification notification=builder.build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

}
