/*
 * Reward notification payload. The byte constructor fills the fields from JSON keys and encode
 * writes them back under the same keys, so renaming a key on one side breaks the round trip.
 */
package com.syrera.app.message;

import io.rong.imlib.MessageTag;
import io.rong.message.NotificationMessage;

import org.json.JSONObject;

/**
 * 赏金消息: an invite changed status (action as Invite status); type 1 for the payer, 2 for the referee.
 */
@MessageTag(value = "RewardOperationNtf", flag = MessageTag.ISCOUNTED)
public class RewardOperationMessage extends NotificationMessage {
    public int type;
    public int action;
    public String inviteId;
    public String sex;
    public String message;

    public RewardOperationMessage(byte[] data) {
        // Absent keys leave type and action at 0, which matches neither 1 nor 2 for type, and
        // leave the strings null.
        JSONObject json = decodeJson(data);
        type = json.optInt("type");
        action = json.optInt("action");
        inviteId = json.optString("inviteId", null);
        sex = json.optString("sex", null);
        message = json.optString("message", null);
    }

    @Override
    public byte[] encode() {
        return encodeJson("type", type, "action", action, "inviteId", inviteId, "sex", sex, "message", message);
    }
}
