/*
 * Wallet notification payload. The byte constructor reads type, sex and message from JSON, and
 * encode writes the same keys back.
 */
package com.syrera.app.message;

import io.rong.imlib.MessageTag;
import io.rong.message.NotificationMessage;

import org.json.JSONObject;

/**
 * 钱包消息: money moved in the wallet (type as Bill type).
 */
@MessageTag(value = "WalletOperationNtf", flag = MessageTag.ISCOUNTED)
public class WalletOperationMessage extends NotificationMessage {
    public int type;
    public String sex;
    public String message;

    public WalletOperationMessage(byte[] data) {
        // Missing keys give type 0 and null strings.
        JSONObject json = decodeJson(data);
        type = json.optInt("type");
        sex = json.optString("sex", null);
        message = json.optString("message", null);
    }

    @Override
    public byte[] encode() {
        return encodeJson("type", type, "sex", sex, "message", message);
    }
}
