/*
 * Renders a friend notification as one line, prefixed by the sender's name when the message
 * carries user info; a click opens the friend notice screen.
 */
package com.syrera.app.message.template;

import android.app.Activity;
import android.view.View;

import com.syrera.app.message.FriendOperationMessage;
import com.syrera.app.util.Navigator;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;

/**
 * 好友消息; a click opens the friend notices.
 */
@ProviderTag(messageContent = FriendOperationMessage.class)
public class FriendNoticeTemplate extends NoticeTemplate<FriendOperationMessage> {

    @Override
    public CharSequence getContentSummary(FriendOperationMessage data) {
        // With user info named N and a message M the row reads "N: M"; without user info only M
        // appears.
        return data.getUserInfo() == null ? data.message : data.getUserInfo().getName() + ": " + data.message;
    }

    @Override
    public void onItemClick(View view, int position, FriendOperationMessage content, UIMessage message) {
        Navigator.showFriendNotice((Activity) view.getContext());
    }
}
