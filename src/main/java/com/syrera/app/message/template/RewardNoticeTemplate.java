/*
 * Renders a reward notification as its message text; a click opens the reward category of the
 * notice list.
 */
package com.syrera.app.message.template;

import android.app.Activity;
import android.view.View;

import com.syrera.app.bean.Notice;
import com.syrera.app.message.RewardOperationMessage;
import com.syrera.app.util.Navigator;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;

/**
 * 赏金消息; a click opens the reward notices.
 */
@ProviderTag(messageContent = RewardOperationMessage.class)
public class RewardNoticeTemplate extends NoticeTemplate<RewardOperationMessage> {

    @Override
    public CharSequence getContentSummary(RewardOperationMessage data) {
        // Shows no sender prefix, unlike the friend template; a null message gives an empty row.
        return data.message;
    }

    @Override
    public void onItemClick(View view, int position, RewardOperationMessage content, UIMessage message) {
        // The Activity cast requires the row to live in an activity context.
        Navigator.showNotice((Activity) view.getContext(), Notice.TYPE_REWARD);
    }
}
