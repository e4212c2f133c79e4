// Stand-in for the LeanCloud SDK's SaveCallback (result of AVInstallation.saveInBackground).
package com.avos.avoscloud;

public abstract class SaveCallback {

    /** e is null when the save succeeded. */
    public abstract void done(AVException e);
}
