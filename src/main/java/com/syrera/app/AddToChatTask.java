/*
 * Runs once per sent message. For a private conversation while a user is logged in, it reports the
 * sender, the peer and a summary of the content to the server through ServerApi.addToChat. The
 * peer's display name comes from ChatManager.getUserInfo and may be null when the peer is unknown.
 * The server's reply is only logged, whether it succeeds or fails.
 */
package com.syrera.app;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syrera.app.api.ServerApi;
import com.syrera.app.bean.User;

import cz.msebera.android.httpclient.Header;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * Posted by ChatManager.onSent for a message that did not fail: relays a private message to the
 * server (ServerApi.addToChat), so the server knows who chats with whom.
 */
class AddToChatTask implements Runnable {
    final ChatManager chatManager;
    final Message message;

    AddToChatTask(ChatManager chatManager, Message message) {
        this.chatManager = chatManager;
        this.message = message;
    }

    @Override
    public void run() {
        User me = AppContext.getInstance().getLoginUser();
        // Group and other non-private conversation types are dropped without a request, and so are
        // messages sent while no user is logged in.
        if (me == null || message.getConversationType() != Conversation.ConversationType.PRIVATE) {
            return;
        }
        UserInfo target = chatManager.getUserInfo(message.getTargetId());
        MessageContent content = message.getContent();
        // A text message sends its body. Any other content sends the message's object name, the
        // RongIM type identifier, so the server still gets a label for that content.
        String text = content instanceof TextMessage ? ((TextMessage) content).getContent() : message.getObjectName();
        // Neither outcome is retried; success and failure only write a log line tagged
        // ChatManager.
        ServerApi.addToChat(me.userId, me.nickName, message.getTargetId(), target == null ? null : target.getName(),
                text, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.d("ChatManager", "addToChat done: " + message.getTargetId());
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.w("ChatManager", "addToChat failed: " + statusCode, error);
                    }
                });
    }
}
