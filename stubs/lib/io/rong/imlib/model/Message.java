// Stand-in for IMLib's Message: one message of a conversation with its content, sender, time and send status.
package io.rong.imlib.model;

import io.rong.imlib.MessageTag;

public class Message {

    public enum SentStatus {
        /**
         * IMLib's SentStatus also has SENDING and READ, among others; only these three exist here.
         */
        SENT, FAILED, RECEIVED
    }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private MessageContent content;
    private String senderUserId;
    private int messageId;
    private long sentTime;
    private SentStatus sentStatus;
    private String extra;

    private Message() {
    }

    protected Message(Message m) {
        conversationType = m.conversationType;
        targetId = m.targetId;
        content = m.content;
        senderUserId = m.senderUserId;
        messageId = m.messageId;
        sentTime = m.sentTime;
        sentStatus = m.sentStatus;
        extra = m.extra;
    }

    /** targetId: the other party of the conversation, as its owner sees it. */
    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.content = content;
        return m;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    /** The object name of the content's @MessageTag. */
    public String getObjectName() {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
