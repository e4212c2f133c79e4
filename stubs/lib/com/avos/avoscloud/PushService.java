// Stand-in for the LeanCloud SDK's PushService (push channel and notification-target settings).
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {

    private PushService() {
    }

    /** No-op: the stand-in receives no pushes and creates no notification channel. */
    public static void setDefaultChannelId(Context context, String channelId) {
    }

    /** No-op: the stand-in receives no pushes. */
    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
    }
}
