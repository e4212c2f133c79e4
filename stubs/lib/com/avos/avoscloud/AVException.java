// Stand-in for the LeanCloud SDK's AVException (error passed to SaveCallback.done).
package com.avos.avoscloud;

public class AVException extends Exception {

    private static final long serialVersionUID = 1L;

    public AVException(String message) {
        super(message);
    }
}
