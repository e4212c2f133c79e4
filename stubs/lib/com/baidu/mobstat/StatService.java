// Stand-in for the Baidu Mobile Statistics (mtj) StatService; the served jar lacks autoTrace, so all calls are no-ops here.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private StatService() {
    }

    public static void start(Context context) {
    }

    public static void autoTrace(Context context) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
