/*
 * Friend notification payload for the messaging SDK. The byte constructor and encode mirror each
 * other on four keys, so a new field must be added to both.
 */
package com.syrera.app.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * 好友消息: a friend request, answer or relation change (action as FriendOperation.ACTION_*) from the sender.
 */
@MessageTag(value = "FriendOperationNtf", flag = MessageTag.ISCOUNTED)
public class FriendOperationMessage extends MessageContent {
    public int action;
    public int userType;
    public String sex;
    public String message;

    public FriendOperationMessage(byte[] data) {
        // Absent keys yield 0 for action and userType and null for sex and message.
        JSONObject json = decodeJson(data);
        action = json.optInt("action");
        userType = json.optInt("userType");
        sex = json.optString("sex", null);
        message = json.optString("message", null);
    }

    @Override
    public byte[] encode() {
        return encodeJson("action", action, "userType", userType, "sex", sex, "message", message);
    }
}
