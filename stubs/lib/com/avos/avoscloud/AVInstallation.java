// Stand-in for the LeanCloud SDK's AVInstallation (this device's push installation record).
package com.avos.avoscloud;

import java.util.UUID;

public class AVInstallation {

    private static AVInstallation current;

    private final String installationId;

    private AVInstallation(String installationId) {
        this.installationId = installationId;
    }

    /** One installation per process, with a random UUID as its id. */
    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation(UUID.randomUUID().toString());
        }
        return current;
    }

    public String getInstallationId() {
        return installationId;
    }

    /** Nothing is sent anywhere: the save always succeeds and done(null) is called at once. */
    public void saveInBackground(SaveCallback callback) {
        if (callback != null) {
            callback.done(null);
        }
    }
}
