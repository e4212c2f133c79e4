/*
 * Stores each value in its own file, named by the key: first an expiry time in milliseconds, then
 * the serialised object. A later put on the same key overwrites the file. Write failures are only
 * printed, so a failed put looks the same as no put.
 */
package econnection.patient.xk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small file cache: one file per key in the app's cache folder, so values outlive the process.
 * A value put with a save time in seconds reads as absent once that time has passed.
 */
public class ACache {

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
        mDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        // The cast selects the Serializable overload; without it this call would resolve to this
        // same method and recurse forever.
        put(key, (Serializable) value);
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    public void put(String key, Serializable value, int saveTime) {
        // Any negative saveTime never expires. Otherwise, for example, 60 seconds put at 1,000,000
        // ms expires at 1,060,000 ms. The 1000L keeps the multiplication in long, so large values
        // cannot overflow int.
        long expiry = saveTime < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + saveTime * 1000L;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(mDir, key)))) {
            out.writeLong(expiry);
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        return value == null ? null : value.toString();
    }

    public Object getAsObject(String key) {
        File file = new File(mDir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The expiry is read first, so an expired entry's object is never deserialised and its
            // file is removed.
            if (in.readLong() < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            // A corrupt file, an unreadable file or a class that can't be loaded all read as
            // absent.
            return null;
        }
    }

    public void clear() {
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
