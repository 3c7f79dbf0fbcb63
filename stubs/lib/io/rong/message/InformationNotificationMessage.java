// Stand-in for RongCloud's InformationNotificationMessage: a grey information line in a conversation (kept, not counted).
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends MessageContent {
    private final String message;

    public InformationNotificationMessage(byte[] data) {
        message = decodeJson(data).optString("message", null);
    }

    @Override
    public byte[] encode() {
        return encodeJson("message", message);
    }

    public String getMessage() {
        return message;
    }
}
