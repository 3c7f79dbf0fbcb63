// Stand-in for IMLib's RongIMClient: the callback and listener types the app implements.
package io.rong.imlib;

import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

public final class RongIMClient {

    private RongIMClient() {
    }

    /**
     * Empty here, so onError can get only null; IMLib's ErrorCode lists many codes.
     */
    public enum ErrorCode {
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            /**
             * IMLib also has CONNECTING and KICKED_OFFLINE_BY_OTHER_CLIENT.
             */
            CONNECTED("connected"), DISCONNECTED("disconnected");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left: messages still waiting to be received (always 0 here). */
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }
}
