/*
 * Renders a platform notice as its text. Clicks act only on real-name certification notices.
 */
package com.syrera.app.message.template;

import android.app.Activity;
import android.view.View;

import com.syrera.app.message.SystemMessage;
import com.syrera.app.util.Navigator;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;

/**
 * 系统消息; a click on a real-name certification notice opens that page.
 */
@ProviderTag(messageContent = SystemMessage.class)
public class SystemNoticeTemplate extends NoticeTemplate<SystemMessage> {

    @Override
    public CharSequence getContentSummary(SystemMessage data) {
        return data.message;
    }

    @Override
    public void onItemClick(View view, int position, SystemMessage content, UIMessage message) {
        // Any other notice type ignores the click, so those rows do nothing when tapped.
        if (content.isRealNameCert()) {
            Navigator.showRealNameCert((Activity) view.getContext());
        }
    }
}
