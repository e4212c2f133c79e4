// Stand-in for the LeanCloud (AVOSCloud) SDK entry point; the real SDK is not served by any registry.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    private AVOSCloud() {
    }

    /** Called by SettingApplication.init(); the stand-in keeps no state and contacts no server. */
    public static void initialize(Context context, String applicationId, String clientKey) {
    }
}
