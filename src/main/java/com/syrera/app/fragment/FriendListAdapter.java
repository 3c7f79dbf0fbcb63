/*
 * Renders the friend list. Each row shows the friend's avatar, nickname, formatted join time and a
 * gender icon, and rows are reused through a ViewHolder stored as the view's tag.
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
import com.syrera.app.bean.Friend;
import com.syrera.app.bean.User;
import com.syrera.app.util.StringUtils2;
import com.syrera.app.widget.AvatarView;

class FriendListAdapter extends BaseListAdapter<Friend> {

    @Override
    @SuppressLint("InflateParams")
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;

        // A recycled view without a tag is treated as new and inflated again, so the cast below
        // runs only on views that carry a tag.
        if (convertView == null || convertView.getTag() == null) {
            // Inflating with a null parent is what the InflateParams suppression covers; the cell
            // root's layout params are not resolved against parent.
            convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_my_friend, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Every widget is written on each call, so no value from a recycled row carries over to
        // the new position.
        Friend f = items.get(position);

        vh.avatar.setAvatarUrl(f.avatar);
        vh.name.setText(f.nickName);
        vh.joinTime.setText(StringUtils2.formatTime(f.createTime));
        // Non-male users get the female icon, male users the male one.
        if (!User.isMale(f.sex)) {
            vh.gender.setImageResource(R.drawable.userinfo_icon_female);
        } else {
            vh.gender.setImageResource(R.drawable.userinfo_icon_male);
        }

        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.iv_avatar)
        AvatarView avatar;
        @Bind(R.id.tv_name)
        TextView name;
        @Bind(R.id.iv_gender)
        ImageView gender;
        @Bind(R.id.tv_join_time)
        TextView joinTime;

        public ViewHolder (View view) {
            ButterKnife.bind(this, view);
        }
    }
}
