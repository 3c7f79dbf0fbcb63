/*
 * Shows one talent reward and the company behind it, and offers favorite, apply, chat, share and
 * profile actions for it. The base fragment calls requestData and passes the reply bytes to
 * parseBytes, which decodes a Result envelope into a RewardWraper. It then hands that object back
 * through onDataLoaded, where bindReward fills the views. Almost every other method casts the
 * inherited data field to RewardWraper, so they all depend on a successful load. Favorite and
 * invite changes write into that shared reward and then call updateView to redraw. Applying starts
 * an invite screen with request code 1, and onActivityResult handles that same code.
 */
package com.syrera.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.ChatManager;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseDetailFragment;
import com.syrera.app.bean.Company;
import com.syrera.app.bean.Favorite;
import com.syrera.app.bean.Invite;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.Reward;
import com.syrera.app.bean.User;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.StringUtils2;
import com.syrera.app.widget.AdvancedAvatarView;
import com.syrera.app.widget.ExpandableTextView;
import com.syrera.app.widget.LinkView;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.TagAdapter;

import io.rong.imkit.RongIM;

import java.io.Serializable;

/**
 * 人才悬赏详情
 */
public class RewardTalentDetailFragment extends BaseDetailFragment {

    @Bind(R.id.iv_assured)
    ImageView assured;


    @Bind(R.id.tv_title)
    TextView title;

    @Bind(R.id.tv_bounty)
    TextView bounty;//赏

    @Bind(R.id.tv_bounty2)
    TextView bounty2;//赏

    @Bind(R.id.tv_pay_after_months)
    TextView payAfterMonths;

    @Bind(R.id.tv_position)
    TextView position;

    @Bind(R.id.tv_memo)
    ExpandableTextView memo;//备注


    @Bind(R.id.tv_salary)
    TextView salary;//工资

    @Bind(R.id.tv_city)
    TextView city;//城市


    @Bind(R.id.tv_industry)
    TextView industry;//行业


    @Bind(R.id.aav_avatar)
    AdvancedAvatarView avatar;
    @Bind(R.id.tv_nickname)
    TextView nickName;

    @Bind(R.id.tv_sex_required)
    TextView sexRequired;

    @Bind(R.id.tv_degree_required)
    TextView degreeRequired;

    @Bind(R.id.tv_work_ex_required)
    TextView workExRequired;

    @Bind(R.id.tv_invite_num)
    TextView inviteNum;


    @Bind(R.id.ftl_skill_required)
    FlowTagLayout skillRequired;//专业技能要求

    @Bind(R.id.ftl_advantage)
    FlowTagLayout advantage;//公司优势

    @Bind(R.id.tv_company_name)
    TextView companyName;

    @Bind(R.id.tv_work_duty)
    ExpandableTextView workDuty;//工作责任

    @Bind(R.id.tv_clerk_scale)
    TextView clerkScale;//员工人数

    @Bind(R.id.tv_company_industry)
    TextView companyIndustry;//公司行业


    @Bind(R.id.tv_company_intro)
    ExpandableTextView companyIntro;

    @Bind(R.id.tv_webiste)
    LinkView website;//公司网站

    /**
     * Holds the JSON payload of a detail reply; Gson fills reward and company by those field
     * names, and Serializable lets the base class pass it around as its data.
     */
    static class RewardWraper implements Serializable {

        /**
         * A fixed serialVersionUID keeps serialized copies readable across builds as long as the
         * fields stay compatible.
         */
        private static final long serialVersionUID = 2664940529476715574L;

        public Reward reward;
        public Company company;
    }

    /**
     * Returns null whenever parsing fails or the server reports an error; onDataLoaded then passes
     * that null to bindReward.
     */
    @Override
    protected Serializable parseBytes(byte[] bytes) {
        return parseRewardWraper(bytes);
    }


    /**
     * Runs the base handling first, then fills the views only when parsing succeeded. Views are
     * only ever switched to visible here, so rebinding after updateView leaves earlier ones shown.
     */
    protected void bindReward(RewardWraper rewardWraper) {
        super.onDataLoaded(rewardWraper);
        if (rewardWraper != null) {
            // Both reward and company are dereferenced below without null checks, so a non-null
            // wrapper must carry both objects.
            if (rewardWraper.reward.isAssured()) {
                assured.setVisibility(View.VISIBLE);
            }
            title.setText(rewardWraper.reward.title);

            bounty.setText(rewardWraper.reward.getBountyFriendly());
            // For example, a friendly bounty of "500" shows as "赏 500" here, while bounty shows
            // just "500".
            bounty2.setText(String.format("赏 %s", rewardWraper.reward.getBountyFriendly()));
            payAfterMonths.setText(rewardWraper.reward.getPayAfterMonthsFriendly());
            position.setText(String.format("职位:  %s", rewardWraper.reward.getPositionsFriendly()));


            // With an empty memo, the text and visibility are left untouched.
            if (!StringUtils2.isEmpty(rewardWraper.reward.memo)) {
                memo.setText(rewardWraper.reward.memo);
                memo.setVisibility(View.VISIBLE);
            }

            salary.setText(String.format("工资:  %s", rewardWraper.reward.getSalaryFriendly()));


            city.setText(String.format("城市:  %s", rewardWraper.reward.getCityFriendly()));

            industry.setText(String.format("行业:  %s", rewardWraper.reward.getIndustryFriendly()));


            avatar.setUrl(rewardWraper.reward.avatar);
            avatar.setSex(rewardWraper.reward.sex);
            avatar.setShowRealNameCert(rewardWraper.reward.hasRealNameCert);


            nickName.setText(rewardWraper.reward.nickName);


            // A null requirement shows as "性别:  不限"; any other value is printed as it is.
            sexRequired.setText(String.format("性别:  %s", rewardWraper.reward.sexRequired == null ?
                    "不限" : rewardWraper.reward.sexRequired));

            companyName.setText(rewardWraper.reward.companyName);
            clerkScale.setText(rewardWraper.reward.getClerkScaleFriendly());
            companyIndustry.setText(rewardWraper.company.getIndustryFriendly());

            companyIntro.setText(rewardWraper.company.intro);
            if (!StringUtils2.isEmpty(rewardWraper.company.website)) {
                website.setVisibility(View.VISIBLE);
                website.setLinkText(rewardWraper.company.website);
            }

            degreeRequired.setText(String.format("学历:  %s", rewardWraper.reward.getDegreeRequiredFriendly()));
            workExRequired.setText(String.format("经验:  %s", rewardWraper.reward.getWorkExRequiredFriendly()));

            // For example, inviteNum 3 shows "共3人申请"; zero or a negative count leaves this view as
            // it was.
            if (rewardWraper.reward.inviteNum > 0) {
                inviteNum.setText(String.format("共%d人申请", rewardWraper.reward.inviteNum));
                inviteNum.setVisibility(View.VISIBLE);
            }

            // A null duty leaves the view's existing text in place.
            if (rewardWraper.reward.workDuty != null) {
                workDuty.setText(rewardWraper.reward.workDuty);
            }

            {
                TagAdapter skillRequiredTagAdapter = new TagAdapter<>(getActivity());
                skillRequiredTagAdapter.setMode(2);
                // The same list is passed as both the selected set and the tag set, so each tag
                // shown is also selected. Here the selection is set before the adapter is
                // attached, while the advantage block below attaches its adapter first.
                skillRequiredTagAdapter.setSelectedTags(rewardWraper.reward.skillRequired);
                skillRequired.setAdapter(skillRequiredTagAdapter);
                skillRequired.setTagCheckedMode(0);
                skillRequiredTagAdapter.setTags(rewardWraper.reward.skillRequired);
            }

            {
                TagAdapter advantageTagAdapter = new TagAdapter<>(getActivity());
                advantageTagAdapter.setMode(2);
                advantage.setAdapter(advantageTagAdapter);
                advantage.setTagCheckedMode(0);
                advantageTagAdapter.setSelectedTags(rewardWraper.company.advantage);
                advantageTagAdapter.setTags(rewardWraper.company.advantage);
            }

            // The fragment itself is the avatar's listener, so avatar clicks go to onClick below.
            avatar.setOnClickListener(this);
        }
    }

    @Override
    protected void onDataLoaded(Serializable data) {
        // The cast also passes null through, which bindReward treats as nothing to show.
        bindReward((RewardWraper) data);
    }

    @Override
    protected void onFavoriteChanged(boolean favorite, Favorite favoriteData) {
        ((RewardWraper) data).reward.favorite = favorite;
        updateView(data);
        if (favoriteData != null && favoriteData.id != null) {
            if (favorite) {
                favoriteData.data = ((RewardWraper) data).reward.toJson();
                Favorite.addOrUpdate(favoriteData);
            } else {
                Favorite.delete(favoriteData.id);
            }
        }
    }

    /**
     * Reads the bytes as UTF-8 and parses a Result envelope, then, if it is OK, parses result.data
     * as the wrapper, using the same Gson from Reward.createGson for both. A no-login result opens
     * the login screen and finishes the host activity. That result, any other status and any
     * exception all return null.
     */
    protected RewardWraper parseRewardWraper(byte[] bytes) {
        final Gson gson = Reward.createGson();
        try {
            String string = new String(bytes, "utf-8");
            Result result = gson.fromJson(string, Result.class);
            if (result.OK()) {
                return gson.fromJson(result.data, RewardWraper.class);
            } else if (result.noLogin()) {
                Navigator.showLogin(getActivity());
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void applyForReward() {
        if (((RewardWraper) data).reward.invited) {
            AppContext.showToast("您已申请过了");
            return;
        }
        // Requires a logged-in user, since getLoginUid() is dereferenced here.
        if (AppContext.getInstance().getLoginUid().equals(((RewardWraper) data).reward.userId)) {

            AppContext.showToast("这可是您自已发布的领赏哦");
            return;
        }
        User user = AppContext.getInstance().getLoginUser();
        Invite invite = new Invite(((RewardWraper) data).reward);
        invite.refereeId = user.userId;
        invite.referee = user.nickName;
        invite.refereeAvatar = user.avatar;
        invite.title = (((RewardWraper) data).reward).title;
        invite.assured = ((RewardWraper) data).reward.isAssured();
        Navigator.showInviteForResult(this, 1, invite);
    }

    @Override
    protected void setInvited(boolean invited) {
        ((RewardWraper) data).reward.invited = invited;
        updateView(data);
    }


    @Override
    public void startChat() {

        if (AppContext.getInstance().getLoginUid().equals(((RewardWraper) data).reward.userId)) {
            AppContext.showToast("不能跟自已聊哦");
            return;
        }


        if (RongIM.getInstance() != null) {

            // Asks ChatManager for the other user's info before opening the private chat with
            // them.
            ChatManager.getInstance().getUserInfo(((RewardWraper) data).reward.userId);

            // The title is built from the nickname; a nickname "abc" gives "与 abc 交流中".
            RongIM.getInstance().startPrivateChat(getActivity(), ((RewardWraper) data).reward.userId, String.format("与 %s 交流中", ((RewardWraper) data).reward.nickName));

        }
    }


    @Override
    protected String getCacheKey() {
        return "reward_" + AppContext.getInstance().getLoginUid()
                + "_" + rewardId;
    }

    /**
     * The view is recorded by the detail request itself, and the reply goes to mHandler.
     */
    @Override
    protected void requestData() {
        ServerApi.getRewardDetail(rewardId, mHandler);
    }

    @Override
    protected String getShareTitle() {
        return ((RewardWraper) data).reward.title;
    }

    @Override
    protected String getShareText() {
        // A bounty "500", city "X" and positions "Y" produce "悬赏:500,地点:X,职位:Y".
        return "悬赏:" + ((RewardWraper) data).reward.getBountyFriendly() + ",地点:" + ((
                RewardWraper) data).reward.getCityFriendly() + ",职位:" + ((RewardWraper) data)
                .reward.getPositionsFriendly();
    }

    @Override
    protected String getShareUrl() {
        // The link is the fixed base plus the reward id, so it depends on data already being
        // loaded.
        return "http://www.rewardapp.example/reward/" + ((RewardWraper) data).reward.id;
    }

    @Override
    protected String getOwnerId() {
        return ((RewardWraper) data).reward.userId;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (data != null) {
                    // This one flag drives both favorite and invited, so a successful application
                    // also marks the reward as a favorite.
                    boolean invited = data.getExtras().getBoolean("invite_content_key");
                    setFavorite(invited);
                    setInvited(invited);
                }
                break;
        }
    }


    @Override
    @OnClick({
            R.id.ll_rewarder_info,
    })
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the profile of the user who posted the reward. Any other id, including the
            // avatar's, reaches the default branch and does nothing here.
            case R.id.ll_rewarder_info:
                Navigator.showUserProfile(getActivity(), ((RewardWraper) data).reward.userId);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reward_talent_detail;
    }

    @Override
    protected int getDetailType() {
        // Tells the base class which favorite catalog this detail belongs to.
        return Favorite.CATALOG_REWARD;
    }

    @Override
    protected String getContentJson() {
        // Supplies the same reward JSON that onFavoriteChanged stores when favoriting.
        return ((RewardWraper) data).reward.toJson();
    }

    @Override
    protected boolean isFavorite() {
        return ((RewardWraper) data).reward.favorite;
    }

    @Override
    protected boolean isInvited() {
        return ((RewardWraper) data).reward.invited;
    }
}
