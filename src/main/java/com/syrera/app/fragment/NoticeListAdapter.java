/*
 * Renders notice rows. For each notice, the raw bytes from notice.toByte() are rebuilt into a
 * message of the notice's type: reward, wallet or dispute. The message supplies the avatar, name,
 * text and sex icon, plus a type-specific label in the last column. Rows are recycled through a
 * ViewHolder kept as the view's tag. Rendering also writes objectId onto reward and dispute
 * notices, and NoticeFragment's tap handling reads that value, so a notice has its target only
 * after it has been drawn.
 */
package com.syrera.app.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrera.app.R;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.bean.Bill;
import com.syrera.app.bean.Dispute;
import com.syrera.app.bean.Invite;
import com.syrera.app.bean.Notice;
import com.syrera.app.bean.User;
import com.syrera.app.message.DisputeOperationMessage;
import com.syrera.app.message.RewardOperationMessage;
import com.syrera.app.message.WalletOperationMessage;
import com.syrera.app.util.StringUtils2;
import com.syrera.app.widget.AvatarView;

class NoticeListAdapter extends BaseListAdapter<Notice> {

    @Override
    @SuppressLint("InflateParams")
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        // A recycled view without a holder tag is treated like no view and inflated afresh.
        if (convertView == null || convertView.getTag() == null) {
            // Inflating with a null parent is why the lint check is suppressed; the layout's root
            // layout parameters are not applied.
            convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_notice, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Notice notice = items.get(position);
        // The time is set for every notice, whatever its type.
        vh.time.setText(StringUtils2.formatTime(notice.createTime));

        if(Notice.TYPE_REWARD.equals(notice.type)){
            RewardOperationMessage rewardOperationMessage = new RewardOperationMessage(notice.toByte());
            vh.avatar.setAvatarUrl(rewardOperationMessage.getUserInfo().getPortraitUri().toString());
            vh.nickname.setText(rewardOperationMessage.getUserInfo().getName());
            vh.content.setText(rewardOperationMessage.message);
            // The sex icon is shown only when a sex value is present, with the female image for
            // anything not male and the male image for male.
            if(!StringUtils2.isEmpty(rewardOperationMessage.sex)){
                vh.sex.setVisibility(View.VISIBLE);
                if(!User.isMale(rewardOperationMessage.sex)){
                    vh.sex.setImageResource(R.drawable.userinfo_icon_female);
                }else{
                    vh.sex.setImageResource(R.drawable.userinfo_icon_male);
                }
            }else{
                vh.sex.setVisibility(View.GONE);
            }

            vh.other.setText(Invite.getStatusFriendly(rewardOperationMessage.action));
            // The invite id is stored on the notice item so a later tap on this row opens that
            // invite.
            notice.objectId = rewardOperationMessage.inviteId;
        }else if(Notice.TYPE_WALLET.equals(notice.type)){
            WalletOperationMessage walletOperationMessage = new WalletOperationMessage(notice.toByte());
            vh.avatar.setAvatarUrl(walletOperationMessage.getUserInfo().getPortraitUri().toString());
            vh.nickname.setText(walletOperationMessage.getUserInfo().getName());
            vh.content.setText(walletOperationMessage.message);
            if(!StringUtils2.isEmpty(walletOperationMessage.sex)){
                vh.sex.setVisibility(View.VISIBLE);
                if(!User.isMale(walletOperationMessage.sex)){
                    vh.sex.setImageResource(R.drawable.userinfo_icon_female);
                }else{
                    vh.sex.setImageResource(R.drawable.userinfo_icon_male);
                }
            }else{
                vh.sex.setVisibility(View.GONE);
            }

            // Wallet notices get a bill-type label and no objectId, because a tap on them opens
            // the bill page instead.
            vh.other.setText(Bill.getTypeFriendly(walletOperationMessage.type));

        }else if(Notice.TYPE_DISPUTE.equals(notice.type)){
            DisputeOperationMessage disputeOperationMessage = new DisputeOperationMessage(notice.toByte());
            vh.avatar.setAvatarUrl(disputeOperationMessage.getUserInfo().getPortraitUri().toString());
            vh.nickname.setText(disputeOperationMessage.getUserInfo().getName());
            vh.content.setText(disputeOperationMessage.message);
            if(!StringUtils2.isEmpty(disputeOperationMessage.sex)){
                vh.sex.setVisibility(View.VISIBLE);
                if(!User.isMale(disputeOperationMessage.sex)){
                    vh.sex.setImageResource(R.drawable.userinfo_icon_female);
                }else{
                    vh.sex.setImageResource(R.drawable.userinfo_icon_male);
                }
            }else{
                vh.sex.setVisibility(View.GONE);
            }

            // Dispute notices also point at an invite id, matching the showInviteDetail call in
            // NoticeFragment.
            notice.objectId = disputeOperationMessage.inviteId;
            vh.other.setText(Dispute.getJudgmentFriendly(disputeOperationMessage.judgment));

        }

        return convertView;
    }

    /**
     * Created once per inflated row and stored as the row's tag, so recycled rows skip the view
     * lookups.
     */
    class ViewHolder {

        @Bind(R.id.iv_avatar)
        AvatarView avatar;

        @Bind(R.id.iv_sex)
        ImageView sex;

        @Bind(R.id.tv_nickname)
        TextView nickname;

        @Bind(R.id.tv_content)
        TextView content;

        @Bind(R.id.tv_time)
        TextView time;

        @Bind(R.id.tv_other)
        TextView other;

        public ViewHolder(View view) {
            // ButterKnife.bind fills the fields through the generated
            // NoticeListAdapter$ViewHolder$$ViewBinder.
            ButterKnife.bind(this, view);
        }
    }
}
