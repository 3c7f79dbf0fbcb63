/*
 * Every row uses one layout that holds both a talent section and a job section. The reward's type
 * decides which section is shown, and only that section's fields and avatar are filled, using the
 * Reward's friendly formatters. The edit and assure buttons are shown only when the adapter was
 * built with mine set to true. Each row's opacity is looked up again on every bind from a private
 * preferences file, keyed by the reward id as a string.
 */
package com.syrera.app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrera.app.R;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.base.BaseListFragment;
import com.syrera.app.bean.Reward;
import com.syrera.app.widget.AdvancedAvatarView;

/**
 * Reward rows: type 2 fills the talent section, other types the job section. Rewards already
 * opened (kept in "readed_reward_list.pref") are dimmed. The user's own rewards also show the
 * edit and assure buttons, whose clicks go to `fragment` with the row position as tag.
 */
public class RewardAdapter extends BaseListAdapter<Reward> {

    private final boolean mine;
    /**
     * Receives clicks on the edit and assure buttons. If it is null when mine is true, those
     * buttons get no click listener.
     */
    public BaseFragment fragment;

    public RewardAdapter(boolean mine) {
        this.mine = mine;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. Every shown field is rewritten below, so no text
        // from the previous reward stays in the visible section.
        if (convertView == null) {
            convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_reward,
                    parent, false);
        }
        Reward reward = items.get(position);
        // Only TYPE_TALENT shows the talent section. Every other type, including unknown ones,
        // falls to the job section.
        boolean talent = reward.type == Reward.TYPE_TALENT;
        convertView.findViewById(R.id.reward_job).setVisibility(talent ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.reward_talent).setVisibility(talent ? View.VISIBLE : View.GONE);
        // The talent section adds company name and clerk scale to the shared fields. The job
        // section instead adds age, degree and work experience.
        if (talent) {
            setText(convertView, R.id.tv_title_talent, reward.title);
            setText(convertView, R.id.tv_salary_talent, reward.getSalaryFriendly());
            setText(convertView, R.id.tv_bounty_talent, reward.getBountyFriendly());
            setText(convertView, R.id.tv_city_talent, reward.getCityFriendly());
            setText(convertView, R.id.tv_position_talent, reward.getPositionsFriendly());
            setText(convertView, R.id.tv_nickname_talent, reward.nickName);
            setText(convertView, R.id.tv_company_name, reward.companyName);
            setText(convertView, R.id.tv_clerk_scale, reward.getClerkScaleFriendly());
            setAvatar(convertView, R.id.aav_avatar_talent, reward);
        } else {
            setText(convertView, R.id.tv_title, reward.title);
            setText(convertView, R.id.tv_salary, reward.getSalaryFriendly());
            setText(convertView, R.id.tv_bounty, reward.getBountyFriendly());
            setText(convertView, R.id.tv_city, reward.getCityFriendly());
            setText(convertView, R.id.tv_position, reward.getPositionsFriendly());
            setText(convertView, R.id.tv_nickname, reward.nickName);
            setText(convertView, R.id.tv_age, reward.getAgeFriendly());
            setText(convertView, R.id.tv_degree, reward.getDegreeFriendly());
            setText(convertView, R.id.tv_work_ex, reward.getWorkExFriendly());
            setAvatar(convertView, R.id.aav_avatar, reward);
        }

        View edit = convertView.findViewById(R.id.btn_edit);
        View assured = convertView.findViewById(R.id.btn_assured);
        // Both buttons follow the same mine flag that was fixed at construction.
        edit.setVisibility(mine ? View.VISIBLE : View.GONE);
        assured.setVisibility(mine ? View.VISIBLE : View.GONE);
        if (mine) {
            // The tag holds the position as a string, for example row 3 gets "3", so the listener
            // must parse it back. It refers to the position at bind time.
            edit.setTag(String.valueOf(position));
            assured.setTag(String.valueOf(position));
            edit.setOnClickListener(fragment);
            assured.setOnClickListener(fragment);
        }

        // The file is read on every bind, so a reward marked as read elsewhere is dimmed the next
        // time its row is drawn.
        SharedPreferences read = parent.getContext().getSharedPreferences(
                "readed_reward_list.pref", Context.MODE_PRIVATE);
        // For example, reward id 42 looks up the key "42". Only true gives READ_ALPHA; a missing
        // key or false gives full opacity.
        convertView.setAlpha(read.getBoolean(String.valueOf(reward.id), false)
                ? BaseListFragment.READ_ALPHA : 1f);
        return convertView;
    }

    private static void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    /**
     * Fills the avatar from the reward's url and sex, and sets whether the real-name certificate
     * badge is shown.
     */
    private static void setAvatar(View row, int id, Reward reward) {
        AdvancedAvatarView avatar = (AdvancedAvatarView) row.findViewById(id);
        avatar.setUrl(reward.avatar);
        avatar.setSex(reward.sex);
        avatar.setShowRealNameCert(reward.hasRealNameCert);
    }
}
