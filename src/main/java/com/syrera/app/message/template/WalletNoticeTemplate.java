/*
 * Renders a wallet notification as its text; a click opens the wallet category of the notice list.
 */
package com.syrera.app.message.template;

import android.app.Activity;
import android.view.View;

import com.syrera.app.bean.Notice;
import com.syrera.app.message.WalletOperationMessage;
import com.syrera.app.util.Navigator;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;

/**
 * 钱包消息; a click opens the wallet notices.
 */
@ProviderTag(messageContent = WalletOperationMessage.class)
public class WalletNoticeTemplate extends NoticeTemplate<WalletOperationMessage> {

    @Override
    public CharSequence getContentSummary(WalletOperationMessage data) {
        // Only the message text is shown; the bill type is not displayed.
        return data.message;
    }

    @Override
    public void onItemClick(View view, int position, WalletOperationMessage content, UIMessage message) {
        // The context must be an Activity for this cast to succeed.
        Navigator.showNotice((Activity) view.getContext(), Notice.TYPE_WALLET);
    }
}
