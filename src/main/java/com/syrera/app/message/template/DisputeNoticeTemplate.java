/*
 * Renders a dispute notification in the chat with the shared one-line layout; a click opens the
 * notice list filtered to the dispute category.
 */
package com.syrera.app.message.template;

import android.app.Activity;
import android.view.View;

import com.syrera.app.bean.Notice;
import com.syrera.app.message.DisputeOperationMessage;
import com.syrera.app.util.Navigator;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;

/**
 * 纠纷消息; a click opens the dispute notices.
 */
@ProviderTag(messageContent = DisputeOperationMessage.class)
public class DisputeNoticeTemplate extends NoticeTemplate<DisputeOperationMessage> {

    @Override
    public CharSequence getContentSummary(DisputeOperationMessage data) {
        // Shows the message text alone; a null message leaves the row empty.
        return data.message;
    }

    @Override
    public void onItemClick(View view, int position, DisputeOperationMessage content, UIMessage message) {
        // Casts the row's context to Activity, so the list must be hosted in an activity context.
        Navigator.showNotice((Activity) view.getContext(), Notice.TYPE_DISPUTE);
    }
}
