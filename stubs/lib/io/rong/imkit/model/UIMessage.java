// Stand-in for IMKit's UIMessage: a message as the conversation screen shows it.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class UIMessage extends Message {
    public UIMessage(Message message) {
        super(message);
    }
}
