/*
 * Platform notice payload holding a numeric type and a text. encode and the byte constructor share
 * the same two JSON keys.
 */
package com.syrera.app.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * 系统消息: a notice from the platform; type TYPE_REAL_NAME_CERT tells about the real-name certification.
 */
@MessageTag(value = "SystemNtf", flag = MessageTag.ISCOUNTED)
public class SystemMessage extends MessageContent {
    public static final int TYPE_REAL_NAME_CERT = 1;

    public int type;
    public String message;

    /**
     * Only type 1 counts; a payload without a type decodes to 0 and is not treated as a
     * certification notice.
     */
    public boolean isRealNameCert() {
        return type == TYPE_REAL_NAME_CERT;
    }

    public SystemMessage(byte[] data) {
        JSONObject json = decodeJson(data);
        type = json.optInt("type");
        message = json.optString("message", null);
    }

    @Override
    public byte[] encode() {
        return encodeJson("type", type, "message", message);
    }
}
