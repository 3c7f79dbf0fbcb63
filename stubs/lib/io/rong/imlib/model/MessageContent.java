// Stand-in for IMLib's MessageContent: a message body that travels as JSON bytes (encode / a (byte[]) constructor) with its sender's UserInfo.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Each subclass carries @MessageTag and a public (byte[]) constructor that reads what encode() wrote;
 * encodeJson and decodeJson also carry the user info under "user".
 */
public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;

    protected MessageContent() {
    }

    /**
     * Concrete here, writing only the user info unless a subclass overrides it; IMLib's
     * MessageContent leaves encode abstract.
     */
    public byte[] encode() {
        return encodeJson();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** JSON of the given key, value pairs (null values left out, Uris as text) plus the user info. */
    protected byte[] encodeJson(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                Object value = keysAndValues[i + 1];
                json.putOpt((String) keysAndValues[i], value instanceof Uri ? value.toString() : value);
            }
            if (userInfo != null) {
                json.put("user", new JSONObject().put("id", userInfo.getUserId()).putOpt("name", userInfo.getName())
                        .putOpt("portrait", userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString()));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Parses what encodeJson wrote, restores the user info and returns the JSON for the subclass's fields. */
    protected JSONObject decodeJson(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            JSONObject user = json.optJSONObject("user");
            if (user != null) {
                userInfo = new UserInfo(user.optString("id", null), user.optString("name", null),
                        Uri.parse(user.optString("portrait", "")));
            }
            return json;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    protected static Uri optUri(JSONObject json, String key) {
        String value = json.optString(key, null);
        return value == null ? null : Uri.parse(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
