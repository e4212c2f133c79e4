// Stand-in for XUpdate's UpdateError (why an update check failed), handed to OnUpdateFailureListener.
package com.xuexiang.xupdate.entity;

public class UpdateError extends Exception {

    private static final long serialVersionUID = 1L;

    public UpdateError(String message, Throwable cause) {
        super(message, cause);
    }
}
