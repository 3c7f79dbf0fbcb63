/*
 * Renders friend-operation rows. Each row shows the avatar, nickname, time, an optional message, a
 * gender icon and a status label chosen by the operation's action, and cells are reused through a
 * tagged FriendOperationViewHolder.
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
import com.syrera.app.bean.FriendOperation;
import com.syrera.app.bean.User;
import com.syrera.app.util.StringUtils2;
import com.syrera.app.widget.AvatarView;

class FriendOperationListAdapter extends BaseListAdapter<FriendOperation> {

    @Override
    @SuppressLint("InflateParams")
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        FriendOperationViewHolder vh = null;

        // A view with no tag gets a fresh list_cell_friend_operation cell and a new holder; a
        // tagged view reuses its holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_friend_operation, null);
            vh = new FriendOperationViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (FriendOperationViewHolder) convertView.getTag();
        }

        FriendOperation fo = items.get(position);

        vh.avatar.setAvatarUrl(fo.avatar);
        vh.name.setText(fo.nickName);
        vh.time.setText(StringUtils2.formatTime(fo.createTime));
        // A null message is shown as empty text, so a recycled row does not keep the previous
        // row's message.
        if (fo.msg == null) {
            vh.msg.setText("");
        } else {
            vh.msg.setText(fo.msg);
        }

        // Non-male users get the female icon, male users the male one.
        if (!User.isMale(fo.sex)) {
            vh.gender.setImageResource(R.drawable.userinfo_icon_female);
        } else {
            vh.gender.setImageResource(R.drawable.userinfo_icon_male);
        }

        // Each of the three actions maps to a fixed label. ACTION_ASK gives the request label,
        // which marks the only rows FriendOperationFragment answers on tap. ACTION_AGREED gives
        // the added label and ACTION_REJECT the refused label.
        switch (fo.action) {
            case FriendOperation.ACTION_ASK:
                vh.status.setText("请求添加");
                break;
            case FriendOperation.ACTION_AGREED:
                vh.status.setText("已添加");
                break;
            case FriendOperation.ACTION_REJECT:
                vh.status.setText("请求被拒绝");
                break;
        }

        return convertView;
    }

    /**
     * Built once per inflated cell; binding in the constructor fills all six fields from that
     * cell.
     */
    class FriendOperationViewHolder {

        @Bind(R.id.iv_avatar)
        AvatarView avatar;
        @Bind(R.id.tv_name)
        TextView name;
        @Bind(R.id.iv_gender)
        ImageView gender;
        @Bind(R.id.tv_msg)
        TextView msg;
        @Bind(R.id.tv_status)
        TextView status;
        @Bind(R.id.tv_time)
        TextView time;

        public FriendOperationViewHolder (View view) {
            ButterKnife.bind(this, view);
        }
    }
}
