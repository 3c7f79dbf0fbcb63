// Stand-in for RongCloud's PushNotificationMessage: the push a signed-in but disconnected user gets for a new message.
package io.rong.notification;

public class PushNotificationMessage {
    private final String pushContent;
    private final String senderName;
    private final String objectName;
    private final String targetId;
    private final String targetUserName;

    public PushNotificationMessage(String pushContent, String senderName, String objectName, String targetId,
                                   String targetUserName) {
        this.pushContent = pushContent;
        this.senderName = senderName;
        this.objectName = objectName;
        this.targetId = targetId;
        this.targetUserName = targetUserName;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }
}
