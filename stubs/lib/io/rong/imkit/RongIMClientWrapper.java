// Stand-in for IMKit's RongIMClientWrapper: the kit's handle on the IM client (receive and connection listeners, read marks).
package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongIMClientWrapper {

    RongIMClientWrapper() {
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIM.getInstance().receiveListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIM.getInstance().statusListener = listener;
    }

    /** Marks the conversation read; false when not connected. */
    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        return RongIM.getInstance().clearUnread(type, targetId);
    }
}
