// Stand-in for RongCloud's TextMessage: a text with an optional extra.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    private TextMessage() {
    }

    public TextMessage(byte[] data) {
        JSONObject json = decodeJson(data);
        content = json.optString("content", null);
        extra = json.optString("extra", null);
    }

    /**
     * Extra stays null here, and this stub has no setExtra, unlike RongCloud's TextMessage.
     */
    public static TextMessage obtain(String text) {
        TextMessage m = new TextMessage();
        m.content = text;
        return m;
    }

    @Override
    public byte[] encode() {
        return encodeJson("content", content, "extra", extra);
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }
}
