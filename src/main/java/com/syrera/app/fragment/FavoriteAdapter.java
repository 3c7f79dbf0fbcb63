/*
 * Lists favorites as reward cards. Each Favorite's data is turned into a Reward, and the row shows
 * and fills either its job block or its talent block depending on the reward type. One
 * FavoriteViewHolder holds the views of both blocks and is kept in the row's tag for recycling.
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
import com.syrera.app.bean.Favorite;
import com.syrera.app.bean.Reward;
import com.syrera.app.widget.AdvancedAvatarView;

class FavoriteAdapter extends BaseListAdapter<Favorite> {

	@Override
	@SuppressLint("InflateParams")
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		FavoriteViewHolder holder;
		// A recycled view is reused only when it carries a holder; otherwise a fresh row is
		// inflated and its holder stored as the tag.
		if (convertView != null && convertView.getTag() != null) {
			holder = (FavoriteViewHolder) convertView.getTag();
		} else {
			// Inflated with no parent, so the layout attributes on the XML root are not applied;
			// the lint warning about that is suppressed above.
			convertView = getInflater(parent.getContext()).inflate(
					R.layout.list_cell_reward, null);
			holder = new FavoriteViewHolder(convertView);
			convertView.setTag(holder);
		}

		Favorite favorite = items.get(position);
		// Any type other than TYPE_TALENT takes the job branch.
		Reward v = Reward.obtain(favorite.data);
		if (v.type != Reward.TYPE_TALENT) {
			// Only the visible block is filled; the hidden block of a recycled row keeps the text
			// it showed before.
			convertView.findViewById(R.id.reward_job).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.reward_talent).setVisibility(View.GONE);
			holder.title.setText(v.title);
			holder.salary.setText(v.getSalaryFriendly());
			holder.bounty.setText(v.getBountyFriendly());
			holder.city.setText(v.getCityFriendly());
			holder.position.setText(v.getPositionsFriendly());
			// The avatar receives the URL, the sex and the real-name certificate flag from the
			// reward.
			holder.avatar.setUrl(v.avatar);
			holder.avatar.setSex(v.sex);
			holder.avatar.setShowRealNameCert(v.hasRealNameCert);
			holder.nickName.setText(v.nickName);
			holder.age.setText(v.getAgeFriendly());
			holder.degree.setText(v.getDegreeFriendly());
			holder.workEx.setText(v.getWorkExFriendly());
		} else {
			convertView.findViewById(R.id.reward_job).setVisibility(View.GONE);
			convertView.findViewById(R.id.reward_talent).setVisibility(View.VISIBLE);
			holder.titleTalent.setText(v.title);
			holder.salaryTalent.setText(v.getSalaryFriendly());
			holder.bountyTalent.setText(v.getBountyFriendly());
			holder.cityTalent.setText(v.getCityFriendly());
			holder.positionTalent.setText(v.getPositionsFriendly());
			holder.avatarTalent.setUrl(v.avatar);
			holder.avatarTalent.setSex(v.sex);
			holder.avatarTalent.setShowRealNameCert(v.hasRealNameCert);
			holder.nickNameTalent.setText(v.nickName);
			// The talent card shows company name and clerk scale in place of the job card's age,
			// degree and work experience.
			holder.companyName.setText(v.companyName);
			holder.clerkScale.setText(v.getClerkScaleFriendly());
		}
		return convertView;
	}

	static class FavoriteViewHolder {
    	@Bind(R.id.tv_title) TextView title;
    	@Bind(R.id.tv_title_talent) TextView titleTalent;
    	@Bind(R.id.tv_salary) TextView salary;
    	@Bind(R.id.tv_salary_talent) TextView salaryTalent;
		@Bind(R.id.tv_bounty) TextView bounty;
		@Bind(R.id.tv_bounty_talent) TextView bountyTalent;
		@Bind(R.id.tv_city) TextView city;
		@Bind(R.id.tv_city_talent) TextView cityTalent;
		@Bind(R.id.tv_position) TextView position;
		@Bind(R.id.tv_position_talent) TextView positionTalent;
		@Bind(R.id.aav_avatar) AdvancedAvatarView avatar;
		@Bind(R.id.aav_avatar_talent) AdvancedAvatarView avatarTalent;
		@Bind(R.id.tv_nickname) TextView nickName;
		@Bind(R.id.tv_nickname_talent) TextView nickNameTalent;
		@Bind(R.id.tv_age) TextView age;
		@Bind(R.id.tv_degree) TextView degree;
    	@Bind(R.id.tv_work_ex) TextView workEx;
		@Bind(R.id.tv_company_name) TextView companyName;
		@Bind(R.id.tv_clerk_scale) TextView clerkScale;
        public FavoriteViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
