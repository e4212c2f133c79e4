// Stand-in for the RongCloud IM SDK, which no registry serves.
package io.rong.imlib;

public class RongIMClient {

    private RongIMClient() {
    }

    public enum ErrorCode {
        /** The registered OnSendMessageListener returned null for the message. */
        MESSAGE_BLOCKED
    }

    public static abstract class ConnectCallback {
        /** The token was null or empty. */
        public abstract void onTokenIncorrect();

        /** Connected; the argument is the current user's id. */
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T result);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            DISCONNECTED, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus connectionStatus);
    }
}
