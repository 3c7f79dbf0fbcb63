/*
 * Carries a dispute notification through the messaging SDK. The byte constructor reads the JSON
 * payload into public fields, and encode writes the same keys back, so a key renamed on one side
 * breaks the round trip.
 */
package com.syrera.app.message;

import io.rong.imlib.MessageTag;
import io.rong.message.NotificationMessage;

import org.json.JSONObject;

/**
 * 纠纷消息: a dispute on an invite changed (judgment as Dispute judgment); type 1 for the payer, 2 for the referee.
 */
@MessageTag(value = "DisputeOperationNtf", flag = MessageTag.ISCOUNTED)
public class DisputeOperationMessage extends NotificationMessage {
    public int type;
    public int judgment;
    public String inviteId;
    public String sex;
    public String message;

    public DisputeOperationMessage(byte[] data) {
        // Missing keys fall back to defaults: 0 for type and judgment, and null for the strings
        // because optString is given an explicit null fallback.
        JSONObject json = decodeJson(data);
        type = json.optInt("type");
        judgment = json.optInt("judgment");
        inviteId = json.optString("inviteId", null);
        sex = json.optString("sex", null);
        message = json.optString("message", null);
    }

    @Override
    public byte[] encode() {
        return encodeJson("type", type, "judgment", judgment, "inviteId", inviteId, "sex", sex, "message", message);
    }
}
