// Stand-in for IMLib's RealTimeLocationStartMessage: the notice that a peer started sharing its location live.
package io.rong.imlib.location.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:RLStart", flag = MessageTag.ISCOUNTED)
public class RealTimeLocationStartMessage extends MessageContent {
    public RealTimeLocationStartMessage(byte[] data) {
        decodeJson(data);
    }
}
