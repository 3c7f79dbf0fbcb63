// Stand-in for IMLib's Conversation: a conversation as one user sees it (type, other party, latest message, unread count).
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        /**
         * IMLib also has GROUP, DISCUSSION, CHATROOM and CUSTOMER_SERVICE, among other types; only
         * these four exist here.
         */
        PRIVATE, SYSTEM, PUBLIC_SERVICE, APP_PUBLIC_SERVICE;

        /** Lower-case name, the path segment of rong://.../conversation/<name> links. */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final Message latestMessage;
    private final int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId, Message latestMessage, int unreadMessageCount) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latestMessage = latestMessage;
        this.unreadMessageCount = unreadMessageCount;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
