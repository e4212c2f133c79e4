/*
 * Loads asset text with getJson and hands it to JsonToObject, which maps it onto a class using a
 * new default Gson on each call.
 */
package econnection.patient.xk.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads a JSON file from the app's assets and turns it into a bean with Gson.
 */
public class LocalJsonResolutionUtil {

    /**
     * Returns the whole text of the asset file, for example "area.json". If the file can't be
     * read, whatever was read so far is returned ("" when nothing was).
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader reader = null;
        try {
            // The file is decoded as UTF-8 whatever the device's default charset is.
            reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine() strips line breaks, so the lines are joined directly: the two lines
                // {"a": and 1} become {"a":1}.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                // Closing the reader also closes the asset stream beneath it; a failure to close
                // is only printed.
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Parses the JSON text into an instance of the given class. Empty text gives null.
     */
    public static <T> T JsonToObject(String json, Class<T> type) {
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }
}
