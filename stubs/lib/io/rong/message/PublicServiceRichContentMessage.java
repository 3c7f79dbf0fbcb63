// Stand-in for RongCloud's PublicServiceRichContentMessage: a public service's text-and-picture article.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:PSImgTxtMsg", flag = MessageTag.ISCOUNTED)
public class PublicServiceRichContentMessage extends MessageContent {
    public PublicServiceRichContentMessage(byte[] data) {
        decodeJson(data);
    }
}
