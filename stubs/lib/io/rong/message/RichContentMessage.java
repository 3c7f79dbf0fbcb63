// Stand-in for RongCloud's RichContentMessage: a text-and-picture message with an optional extra.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:ImgTextMsg", flag = MessageTag.ISCOUNTED)
public class RichContentMessage extends MessageContent {
    /**
     * Only content and extra here; RongCloud's version also carries a title and an image URL.
     */
    private final String content;
    private final String extra;

    public RichContentMessage(byte[] data) {
        JSONObject json = decodeJson(data);
        content = json.optString("content", null);
        extra = json.optString("extra", null);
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
