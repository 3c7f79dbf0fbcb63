/*
 * Renders invite rows in one of two layouts, chosen by the public role field. Role 1 uses the
 * payer cell and shows the referee side: company or real name, memo, nickname and avatar. Any
 * other role uses the referee cell and shows the payer side: condition, optional memo, nickname
 * and avatar. Both paths then set the type label, the dispute badge and the status icons. Each
 * avatar is tagged with the shown person's id, and avatarClickListener, if set before the holders
 * are made, is attached to every avatar.
 */
package com.syrera.app.fragment;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrera.app.R;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.bean.Invite;
import com.syrera.app.widget.AvatarView;

import org.kymjs.kjframe.utils.StringUtils;

class InviteListAdapter extends BaseListAdapter<Invite> {

    /**
     * A value of 1 selects the payer cell; every other value, including the default 0, selects the
     * referee cell.
     */
    public int role;
    /**
     * Read only in the ViewHolder constructor, so it must be set before the first row is inflated;
     * holders made earlier get no listener.
     */
    public View.OnClickListener avatarClickListener;

    @Override
    @SuppressLint("InflateParams")
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;

        Invite invite = items.get(position);

        if (role == 1) {
            if (convertView == null || convertView.getTag() == null) {
                convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_my_invite_payer, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.title.setText(invite.title);
            vh.time.setText(StringUtils.friendlyTime(invite.lastUpdateTime));
            vh.bounty.setText("赏 " + invite.getPayerBountyFriendly());

            // Type 2 puts the referee's real name in the company field; other types show the
            // referee's company name.
            if (invite.type == 2) {
                vh.companyName.setText(invite.refereeRealName);
            } else {
                vh.companyName.setText(invite.refereeCompanyName);
            }
            vh.memo.setText(invite.refereeMemo);
            vh.nickname.setText(invite.referee);
            vh.avatar.setAvatarUrl(invite.refereeAvatar);
            vh.avatar.setTag(invite.refereeId);
        } else {
            if (convertView == null || convertView.getTag() == null) {
                convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_my_invite_referee, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.title.setText(invite.title);
            vh.time.setText(StringUtils.friendlyTime(invite.lastUpdateTime));
            vh.bounty.setText("赏 " + invite.getPayerBountyFriendly());
            vh.condition.setText(invite.getPayerConditionBrief());
            // Visibility is set on both paths, so a recycled row that hid an empty memo shows the
            // next non-empty one again.
            if (StringUtils.isEmpty(invite.payerMemo)) {
                vh.memo.setVisibility(View.GONE);
            } else {
                vh.memo.setText(invite.payerMemo);
                vh.memo.setVisibility(View.VISIBLE);
            }
            vh.nickname.setText(invite.payer);
            vh.avatar.setAvatarUrl(invite.payerAvatar);
            vh.avatar.setTag(invite.payerId);
        }

        // Type 2 labels the row as a talent search and all other types as a job search, mirroring
        // the type check used above.
        if (invite.type == 2) {
            vh.type.setText("找人才");
        } else {
            vh.type.setText("找工作");
        }

        // The badge is hidden first and shown only for a dispute, so recycled rows start clean.
        // The status switch runs afterwards and may replace the image. Example: a disputed invite
        // with STATUS_SUCCESS ends up showing the success image rather than the dispute image.
        vh.closeOrSuccess.setVisibility(View.GONE);
        if (invite.hasDispute()) {
            vh.closeOrSuccess.setImageResource(R.drawable.widget_dispute);
            vh.closeOrSuccess.setVisibility(View.VISIBLE);
        }

        // Statuses -1 and 4 hide the status icon and use the badge instead. Statuses 1 to 3 show
        // the status icon again, since a recycled row may have hidden it.
        switch (invite.status) {
            case Invite.STATUS_CLOSE:
                vh.status.setVisibility(View.GONE);
                vh.closeOrSuccess.setImageResource(R.drawable.widget_invite_close);
                vh.closeOrSuccess.setVisibility(View.VISIBLE);
                break;
            case Invite.STATUS_INVITING:
                // For the inviting status, type 2 shows the applying image and other types show
                // the inviting image.
                if (invite.type == 2) {
                    vh.status.setImageResource(R.drawable.widget_invite_applying);
                } else {
                    vh.status.setImageResource(R.drawable.widget_invite_inviting);
                }
                vh.status.setVisibility(View.VISIBLE);
                break;
            case Invite.STATUS_ACCEPT:
                vh.status.setImageResource(R.drawable.widget_invite_accept);
                vh.status.setVisibility(View.VISIBLE);
                break;
            case Invite.STATUS_JOIN:
                vh.status.setImageResource(R.drawable.widget_invite_join);
                vh.status.setVisibility(View.VISIBLE);
                break;
            case Invite.STATUS_SUCCESS:
                vh.status.setVisibility(View.GONE);
                vh.closeOrSuccess.setImageResource(R.drawable.widget_invite_success);
                vh.closeOrSuccess.setVisibility(View.VISIBLE);
                break;
        }

        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.tv_title)
        TextView title;
        @Bind(R.id.tv_time)
        TextView time;
        @Bind(R.id.tv_type)
        TextView type;
        @Bind(R.id.iv_avatar)
        AvatarView avatar;
        @Bind(R.id.tv_nickname)
        TextView nickname;
        @Nullable
        @Bind(R.id.tv_company_name)
        TextView companyName;
        @Bind(R.id.tv_memo)
        TextView memo;
        @Bind(R.id.iv_status)
        ImageView status;
        @Bind(R.id.iv_close_or_success)
        ImageView closeOrSuccess;
        @Nullable
        @Bind(R.id.tv_bounty)
        TextView bounty;
        @Nullable
        @Bind(R.id.tv_condition)
        TextView condition;

        /**
         * avatarClickListener is read from the enclosing adapter at construction time.
         */
        public ViewHolder (View view) {
            ButterKnife.bind(this, view);
            if (avatarClickListener != null) {
                avatar.setOnClickListener(avatarClickListener);
            }
        }
    }
}
