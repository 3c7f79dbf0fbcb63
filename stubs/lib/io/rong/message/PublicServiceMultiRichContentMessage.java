// Stand-in for RongCloud's PublicServiceMultiRichContentMessage: a public service's set of articles.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:PSMultiImgTxtMsg", flag = MessageTag.ISCOUNTED)
public class PublicServiceMultiRichContentMessage extends MessageContent {
    public PublicServiceMultiRichContentMessage(byte[] data) {
        decodeJson(data);
    }
}
