// Stand-in for RongCloud's ImageMessage: a picture by its local, remote and thumbnail Uris.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
    private final Uri localUri;
    private final Uri remoteUri;
    private final Uri thumUri;

    /**
     * There is no obtain factory here, unlike RongCloud's ImageMessage.obtain(thumUri, localUri);
     * instances come only from bytes.
     */
    public ImageMessage(byte[] data) {
        JSONObject json = decodeJson(data);
        localUri = optUri(json, "localUri");
        remoteUri = optUri(json, "remoteUri");
        thumUri = optUri(json, "thumUri");
    }

    @Override
    public byte[] encode() {
        return encodeJson("localUri", localUri, "remoteUri", remoteUri, "thumUri", thumUri);
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public Uri getThumUri() {
        return thumUri;
    }
}
