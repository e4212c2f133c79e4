/*
 * Tracks activities in one process-wide map, kept in the order they were first put, and finishes
 * them on request. Each removing method also calls finish() on whatever it removes.
 */
package econnection.patient.xk.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the open activities by name, so a screen can close the others.
 */
public class ActivityTaskManager {

    private static final ActivityTaskManager sInstance = new ActivityTaskManager();

    private final Map<String, Activity> mActivities = new LinkedHashMap<>();

    public static ActivityTaskManager getInstance() {
        return sInstance;
    }

    public static void closeAll() {
        sInstance.closeAllActivity();
    }

    public void putActivity(String key, Activity activity) {
        // Putting an existing key replaces the earlier activity without finishing it.
        mActivities.put(key, activity);
    }

    public void removeActivity(String key) {
        // An unknown key is ignored; a found activity is both dropped and finished.
        Activity activity = mActivities.remove(key);
        if (activity != null) {
            activity.finish();
        }
    }

    public void closeAllActivity() {
        for (Activity activity : mActivities.values()) {
            activity.finish();
        }
        mActivities.clear();
    }

    public void closeAllActivityExceptOne(String key) {
        Iterator<Map.Entry<String, Activity>> it = mActivities.entrySet().iterator();
        // Removing through the iterator avoids the ConcurrentModificationException that a direct
        // map removal would raise. If key is absent, every activity is closed.
        while (it.hasNext()) {
            Map.Entry<String, Activity> entry = it.next();
            if (!entry.getKey().equals(key)) {
                entry.getValue().finish();
                it.remove();
            }
        }
    }
}
