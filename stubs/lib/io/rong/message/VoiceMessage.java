// Stand-in for RongCloud's VoiceMessage: a voice clip by its Uri.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED)
public class VoiceMessage extends MessageContent {
    /**
     * Only the Uri here; RongCloud's VoiceMessage also carries a duration.
     */
    private final Uri uri;

    public VoiceMessage(byte[] data) {
        uri = optUri(decodeJson(data), "uri");
    }

    @Override
    public byte[] encode() {
        return encodeJson("uri", uri);
    }

    public Uri getUri() {
        return uri;
    }
}
