/*
 * Switches SoLoader to test mode before SettingApplication's own start-up runs, so the order of
 * the two calls in onCreate matters.
 */
package econnection.patient.xk;

import com.facebook.soloader.SoLoader;

import econnection.patient.xk.main.application.SettingApplication;

/**
 * The host's part on the JVM: Android loads Fresco's native libraries itself, Robolectric can't.
 */
public class TestSettingApplication extends SettingApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
