// Stand-in for IMKit's UIConversation: a conversation as the conversation list shows it.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class UIConversation {
    private final Conversation conversation;

    public UIConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /** The latest message's content. */
    public MessageContent getMessageContent() {
        return conversation.getLatestMessage().getContent();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }
}
