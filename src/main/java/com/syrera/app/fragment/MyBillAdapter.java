/*
 * Renders each Bill in the adapter's items as one list row. A row's ViewHolder is stored in its
 * tag and reused when the row is recycled; otherwise list_cell_my_bill is inflated and a new
 * holder binds its views through ButterKnife. Each row shows the avatar, a signed amount, a
 * friendly time and a name-type(-memo) line. It also has a status line that is shown only for
 * status 1.
 */
package com.syrera.app.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrera.app.R;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.bean.Bill;
import com.syrera.app.widget.AvatarView;

import org.kymjs.kjframe.utils.StringUtils;

class MyBillAdapter extends BaseListAdapter<Bill> {
    @SuppressLint("InflateParams")
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A recycled view without a tag has no holder to reuse, so it is inflated afresh, just
        // like a missing view.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getInflater(parent.getContext()).inflate(
                    R.layout.list_cell_my_bill, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Bill bill = items.get(position);
        vh.avatar.setAvatarUrl(bill.fromUserAvatar);
        // Action 1 is shown as income with a plus sign and any other action with a minus, to one
        // decimal place. For example, money 12.34 with action 1 becomes "+12.3".
        if (bill.action == 1) {
            vh.money.setText(String.format("+%.1f", bill.money));
        } else {
            vh.money.setText(String.format("-%.1f", bill.money));
        }
        vh.time.setText(StringUtils.friendlyTime(bill.createTime));
        // The memo is appended only when it is non-empty, giving "name-type" or "name-type-memo".
        if (StringUtils.isEmpty(bill.memo)) {
            vh.userName.setText(bill.fromUserName + "-" + bill.getTypeFriendly());
        } else {
            vh.userName.setText(bill.fromUserName + "-" + bill.getTypeFriendly()+"-"+bill.memo);
        }
        // Rows are recycled, so both branches must set the visibility. Otherwise a status shown
        // for an earlier bill would carry over to this one.
        if (bill.status == 1) {
            vh.status.setVisibility(View.VISIBLE);
            vh.status.setText(bill.getStatusFriendly());
        } else {
            vh.status.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
    	@Bind(R.id.iv_target_user_avatar)
        AvatarView avatar;
    	@Bind(R.id.tv_money)
        TextView money;
    	@Bind(R.id.tv_target_user_name)
        TextView userName;
    	@Bind(R.id.tv_time)
        TextView time;
    	@Bind(R.id.tv_status)
        TextView status;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
