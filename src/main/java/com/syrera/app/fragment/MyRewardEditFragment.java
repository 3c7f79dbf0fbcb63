/*
 * Edits one reward, either passed in by the starting activity or created blank for the logged-in
 * user, and submits it to the server. Each row click opens a generic editor page for result with
 * its own request code. onActivityResult routes the returned extras to a handler that writes the
 * value into the shared reward and refreshes that row. The first accepted result turns on the
 * options menu, which both shows the submit item and serves as the unsaved-edit flag read by
 * onBackPressed. Submitting checks required fields and connectivity, then adds a reward that has
 * no id or changes one that has an id.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.bean.Industry;
import com.syrera.app.bean.Position;
import com.syrera.app.bean.Reward;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.bean.User;
import com.syrera.app.cache.CacheManager;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.util.Navigator;
import com.syrera.app.widget.EditableItemView;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.StringUtils;

public class MyRewardEditFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView. Each row shows a formatted value of the reward
     * and opens its editor when clicked.
     */
    @Bind(R.id.eiv_title)   EditableItemView mTitle;
    @Bind(R.id.eiv_industry)    EditableItemView mIndustry;
    @Bind(R.id.eiv_position)    EditableItemView mPosition;
    @Bind(R.id.eiv_salary)  EditableItemView mSalary;
    @Bind(R.id.eiv_city)    EditableItemView mCity;
    @Bind(R.id.eiv_bounty)   EditableItemView mBounty;
    @Bind(R.id.eiv_pay_after_months)    EditableItemView mPayAfterMonths;
    @Bind(R.id.eiv_expire_time)  EditableItemView mExpireTime;
    @Bind(R.id.eiv_memo)    EditableItemView mMemo;


    /**
     * Rows used only by talent rewards. initData fills them and makes them visible only when
     * isTalentReward is true; otherwise they keep the visibility the layout gives them.
     */
    @Bind(R.id.eiv_work_duty)   EditableItemView mWorkDuty;
    @Bind(R.id.eiv_sex_required) EditableItemView mSexRequired;
    @Bind(R.id.eiv_skill_required)   EditableItemView mSkillRequired;
    @Bind(R.id.eiv_degree_required)    EditableItemView mDegreeRequired;
    @Bind(R.id.eiv_work_ex_required)   EditableItemView mWorkExRequired;

    /**
     * The reward being edited. Every result handler mutates it in place, and it is what gets
     * submitted and handed back by finishWithReward.
     */
    Reward reward;
    /**
     * Read once from the arguments bundle in initData, where Bundle.getInt yields 0 if the key is
     * absent. It decides whether the extra rows show and whether the position editor gets a limit.
     */
    private int rewardType;

    @Override
    public void initViews(View parentView) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_reward_edit, container, false);
        // Binding has to happen before initData, because initData writes straight into the bound
        // rows and would otherwise find them null.
        ButterKnife.bind(this, view);
        initData();
        initViews(view);
        return view;
    }

    @Override
    public void initData() {
        // Arguments arrive through the hosting activity's intent under the BUNDLE_KEY_ARGS extra,
        // not through getArguments(), and the code expects that bundle to be present.
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getBundleExtra("BUNDLE_KEY_ARGS");
        this.reward =(Reward)bundle.getSerializable("reward_content_key");
        this.rewardType = bundle.getInt("reward_type_key");
        // No reward passed means a new one. It takes the requested type and the logged-in user's
        // id, nick name and avatar. It has no id, which later sends it through publishReward
        // rather than updateReward.
        if(this.reward == null) {
            User user = AppContext.getInstance().getLoginUser();
            this.reward = new Reward();
            this.reward.type = this.rewardType;
            this.reward.userId = user.userId;
            this.reward.nickName = user.nickName;
            this.reward.avatar = user.avatar;
        }
        // Title, expire time and memo are shown raw. The other rows use the reward's formatted
        // getters, the same ones the result handlers use, so the row text looks alike before and
        // after an edit.
        this.mTitle.setValue(this.reward.title);
        this.mIndustry.setValue(this.reward.getIndustryFriendly());
        this.mPosition.setValue(this.reward.getPositionsFriendly());
        this.mSalary.setValue(this.reward.getSalaryFriendly());
        this.mBounty.setValue(this.reward.getBountyFriendly());
        this.mCity.setValue(this.reward.getCityFriendly());
        this.mPayAfterMonths.setValue(this.reward.getPayAfterMonthsFriendly());
        this.mExpireTime.setValue(this.reward.expireTime);
        this.mMemo.setValue(this.reward.memo);
        if(isTalentReward()) {  //显示头部专用字段
            this.mSexRequired.setValue(this.reward.getSexRequiredFriendly());
            this.mWorkDuty.setValue(this.reward.workDuty);
            this.mSkillRequired.setValue(this.reward.getSkillRequiredFriendly());
            this.mDegreeRequired.setValue(this.reward.getDegreeRequiredFriendly());
            this.mWorkExRequired.setValue(this.reward.getWorkExRequiredFriendly());
            this.mSexRequired.setVisibility(View.VISIBLE);
            this.mWorkDuty.setVisibility(View.VISIBLE);
            this.mSkillRequired.setVisibility(View.VISIBLE);
            this.mDegreeRequired.setVisibility(View.VISIBLE);
            this.mWorkExRequired.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Request codes pair each open editor call with its result handler. They must stay distinct,
     * because onActivityResult tells results apart only by this number.
     */
    private static final int REQUEST_CODE_TITLE = 1001;
    private static final int REQUEST_CODE_INDUSTRY = 1002;
    private static final int REQUEST_CODE_POSITIONS = 1003;
    private static final int REQUEST_CODE_SALARY = 1004;
    private static final int REQUEST_CODE_CITY = 1005;
    private static final int REQUEST_CODE_BOUNTY = 1006;
    private static final int REQUEST_CODE_PAY_AFTER_MONTHS = 1007;
    private static final int REQUEST_CODE_EXPIRE_TIME = 1008;
    private static final int REQUEST_CODE_MEMO = 1009;

    private static final int REQUEST_CODE_SKILL_REQUIRED = 1010;
    private static final int REQUEST_CODE_DEGREE_REQUIRED = 1011;
    private static final int REQUEST_CODE_WORK_EX_REQUIRED = 1012;
    private static final int REQUEST_CODE_SEX_REQUIRED = 1013;
    private static final int REQUEST_CODE_WORK_DUTY = 1014;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled editor changes nothing and leaves the menu state as it was.
        if(resultCode == Activity.RESULT_OK) {
            // A requestCode outside 1001 to 1014 matches no case, yet an OK result still goes on
            // to enable the menu below.
            switch (requestCode) {
                case REQUEST_CODE_TITLE:
                    onTitleResult(data);
                    break;
                case REQUEST_CODE_INDUSTRY:
                    onIndustryResult(data);
                    break;
                case REQUEST_CODE_POSITIONS:
                    onPositionResult(data);
                    break;
                case REQUEST_CODE_SALARY:
                    onSalaryResult(data);
                    break;
                case REQUEST_CODE_CITY:
                    onCityResult(data);
                    break;
                case REQUEST_CODE_BOUNTY:
                    onBountyResult(data);
                    break;
                case REQUEST_CODE_PAY_AFTER_MONTHS:
                    onPayAfterMonthsResult(data);
                    break;
                case REQUEST_CODE_EXPIRE_TIME:
                    onExpireTimeResult(data);
                    break;
                case REQUEST_CODE_MEMO:
                    onMemoResult(data);
                    break;
                case REQUEST_CODE_SKILL_REQUIRED:
                    onSkillRequiredResult(data);
                    break;
                case REQUEST_CODE_DEGREE_REQUIRED:
                    onDegreeRequiredResult(data);
                    break;
                case REQUEST_CODE_WORK_EX_REQUIRED:
                    onWorkExRequiredResult(data);
                    break;
                case REQUEST_CODE_SEX_REQUIRED:
                    onSexRequiredResult(data);
                    break;
                case REQUEST_CODE_WORK_DUTY:
                    onWorkDutyResult(data);
                    break;
                default:
            }
            // Any edited value marks the form as changed and shows the submit menu
            this.setHasOptionsMenu(true);
        }
    }

    @OnClick({R.id.eiv_title, R.id.eiv_industry, R.id.eiv_position, R.id.eiv_salary, R.id.eiv_city,
            R.id.eiv_bounty, R.id.eiv_pay_after_months, R.id.eiv_expire_time, R.id.eiv_sex_required,
            R.id.eiv_skill_required, R.id.eiv_work_duty, R.id.eiv_degree_required, R.id.eiv_work_ex_required,
            R.id.eiv_memo})
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked row's id. The @OnClick id list and these cases cover the same
        // fourteen rows, and any other id is ignored.
        switch (v.getId()) {
            case R.id.eiv_title:
                openTitleEditor();
                break;
            case R.id.eiv_industry:
                openIndustryEditor();
                break;
            case R.id.eiv_position:
                openPositionEditor();
                break;
            case R.id.eiv_salary:
                openSalaryEditor();
                break;
            case R.id.eiv_city:
                openCityEditor();
                break;
            case R.id.eiv_bounty:
                openBountyEditor();
                break;
            case R.id.eiv_pay_after_months:
                openPayAfterMonthsEditor();
                break;
            case R.id.eiv_expire_time:
                openExpireTimeEditor();
                break;
            case R.id.eiv_memo:
                openMemoEditor();
                break;
            case R.id.eiv_skill_required:
                openSkillEditor();
                break;
            case R.id.eiv_degree_required:
                openDegreeEditor();
                break;
            case R.id.eiv_work_ex_required:
                openWorkExEditor();
                break;
            case R.id.eiv_sex_required:
                openSexEditor();
                break;
            case R.id.eiv_work_duty:
                openWorkDutyEditor();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The framework calls this only after setHasOptionsMenu(true), so the submit item first
        // appears once an editor has returned a result.
        inflater.inflate(R.menu.submit_menu, menu);
    }

    /**
     * Whether this is a talent reward, the type that has the extra requirement rows.
     */
    private boolean isTalentReward() {
        // Uses rewardType from the arguments, not reward.type; for a new reward the two are equal,
        // because initData copies one into the other.
        return this.rewardType == Reward.TYPE_TALENT;
    }

    /**
     * Shows the success toast and returns the reward with RESULT_OK under the same key initData
     * reads it from, then finishes the activity. It is package-private, so code in this package
     * outside the class can reach it.
     */
    final void finishWithReward() {
        AppContext.showToast("发布成功");
        // My rewards and the reward lists reload from the server instead of their cached lists.
        CacheManager.remove("my_reward_key");
        CacheManager.remove("reward_list_key");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("reward_content_key", reward);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void updateReward(Reward reward) {
        // Sends a reward that already has an id; the server response goes to a RewardSubmitHandler
        // that holds this fragment.
        ServerApi.changeReward(reward, new RewardSubmitHandler(this));
    }

    private void publishReward(final Reward reward) {
        // Shows a wait dialog before sending a reward without an id; the response goes to a
        // RewardFetchHandler that holds this fragment.
        showWaitDialog("发布中...");
        ServerApi.addReward(reward, new RewardFetchHandler(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        // The checks run in a fixed order: missing required fields first, then connectivity, and
        // only then the server call. checkedRequired returns empty when nothing is missing; a
        // returned text T gives the toast 请填写T.
        if (id == R.id.public_menu_send) {
            String msg = this.reward.checkedRequired();
            if (!StringUtils.isEmpty(msg)) {
                AppContext.showToast(String.format("请填写%s", msg));
            } else if(!NetworkUtils.hasInternet()) {
                AppContext.showToast(R.string.tip_no_internet);
            } else if(StringUtils.isEmpty(reward.getId())) {
                publishReward(reward);
            } else {
                updateReward(reward);
            }
            // The submit item counts as handled even when a check fails and nothing is sent.
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onBackPressed() {
        boolean result = false;
        // hasOptionsMenu doubles as the unsaved-edit flag, so before any editor has returned a
        // result back proceeds normally.
        if(!this.hasOptionsMenu()) {
            return result;
        }
        // The prompt appears for a reward never saved, or for one still missing required fields,
        // and returning true holds the back press for the dialog listener. A saved reward with all
        // required fields filled returns false, so back proceeds even if later edits were not
        // submitted.
        if(StringUtils.isEmpty(reward.getId())
                || !StringUtils.isEmpty(reward.checkedRequired())) {
            // 表示没保存
            DialogUtils.getConfirmDialog(getActivity(),
                    "还没保存数据,确定要放弃保存吗",
                    new RewardEditDialogListener(this)).show();
            result = true;
        }
        return result;
    }

    private void onTitleResult(Intent intent) {
        Bundle extras = intent.getExtras();
        // The title, memo and work duty editors share text_editor_content_key. An empty result
        // leaves the old title in place, so the title cannot be cleared this way.
        String title = extras.getString("text_editor_content_key");
        if(!StringUtils.isEmpty(title)) {
            this.reward.title = title;
            this.mTitle.setValue(title);
        }
    }

    private void openTitleEditor() {
        Bundle bundle = new Bundle();
        bundle.putString("text_editor_content_key", reward.title);
        // SimpleBackPage constants serve several rows, so the title is set on the constant right
        // before every navigation to it. TEXT_EDITOR also serves memo and work duty.
        SimpleBackPage.TEXT_EDITOR.setTitle(R.string.title);
        // The title editor gets a limit of 20, while memo and work duty get 200.
        bundle.putInt("text_editor_word_limit_key", 20);
        Navigator.showSimpleBackForResult(this, REQUEST_CODE_TITLE, SimpleBackPage.TEXT_EDITOR, bundle);
    }

    private void onIndustryResult(Intent intent) {
        Bundle extras = intent.getExtras();
        // The editor returns a single Industry, which is assigned even when it is null, clearing
        // the industry.
        Industry industry = (Industry)extras.getSerializable("industry_content_key");
        this.reward.industry = industry;
        this.mIndustry.setValue(this.reward.getIndustryFriendly());
    }

    private void openIndustryEditor() {
        Bundle bundle = new Bundle();
        // The editor receives a list holding zero or one industry, matching the single value the
        // reward keeps.
        ArrayList<Industry> list = new ArrayList<Industry>();
        if(this.reward.industry != null) {
            list.add(this.reward.industry);
        }
        bundle.putSerializable("industry_content_key", list);
        SimpleBackPage.INDUSTRY_EDITOR.setTitle(R.string.industry);
        Navigator.showSimpleBackForResult(this, REQUEST_CODE_INDUSTRY, SimpleBackPage.INDUSTRY_EDITOR, bundle);
    }

    private void onPositionResult(Intent intent) {
        Bundle extras = intent.getExtras();
        // This checks reward.type, while openPositionEditor checks rewardType through
        // isTalentReward. A talent reward gets one Position per result and appends it, so repeated
        // picks grow the list, repeats included. Other types replace the whole list.
        if(this.reward.type == Reward.TYPE_TALENT) {
            Position position = (Position)extras.getSerializable("position_content_key");
            if(position != null) {
                if(this.reward.position == null) {
                    this.reward.position = new ArrayList<Position>();
                }
                this.reward.position.add(position);
                this.mPosition.setValue(this.reward.getPositionsFriendly());
            }
        } else {
            ArrayList<Position> positions = (ArrayList<Position>)extras.getSerializable("position_content_key");
            if(positions != null) {
                this.reward.position = positions;
                this.mPosition.setValue(this.reward.getPositionsFriendly());
            }
        }

    }

    private void openPositionEditor() {
        Bundle bundle = new Bundle();
        if(!isTalentReward()) {
            // Non-talent rewards may pick up to three positions; talent rewards pass no limit key.
            bundle.putInt("position_num_limit", 3);
        }
        // The current list, possibly null, is passed to the editor as is.
        bundle.putSerializable("position_content_key", this.reward.position);
        SimpleBackPage.POSITION_EDITOR.setTitle(R.string.position);
        Navigator.showSimpleBackForResult(this, REQUEST_CODE_POSITIONS, SimpleBackPage.POSITION_EDITOR, bundle);
    }

    private void onSalaryResult(Intent intent) {
        Bundle extras = intent.getExtras();
        // getInt gives 0 when the key is missing, so every accepted result overwrites the salary.
        // Bounty reads the same key from the same NUMBER_EDITOR.
        int salary = extras.getInt("number_editor_content_key");
        this.reward.salary = salary;
        this.mSalary.setValue(this.reward.getSalaryFriendly());
    }

    private void openSalaryEditor() {
        Bundle bundle = new Bundle();
        bundle.putInt("number_editor_content_key", this.reward.salary);
        SimpleBackPage.NUMBER_EDITOR.setTitle(R.string.salary);
        Navigator.showSimpleBackForResult(this, REQUEST_CODE_SALARY, SimpleBackPage.NUMBER_EDITOR, bundle);
    }

    private void onCityResult(Intent intent) {
        Bundle extras = intent.getExtras();
        // A null list is ignored, and any non-null list, even an empty one, replaces the cities.
        // The editor was given a limit of three.
        ArrayList cities = (ArrayList)extras.getSerializable("city_content_key");
        if(cities != null) {
            this.reward.city = cities;
            this.mCity.setValue(this.reward.getCityFriendly());
        }
    }

    private void openCityEditor() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("city_content_key", this.reward.city);
        bundle.putInt("city_num_limit", 3);
        SimpleBackPage.CITY_EDITOR.setTitle(R.string.city);
        Navigator.showSimpleBackForResult(this, REQUEST_CODE_CITY, SimpleBackPage.CITY_EDITOR, bundle);
    }

    private void onBountyResult(Intent intent) {
        Bundle extras = intent.getExtras();
        int bounty = extras.getInt("number_editor_content_key");
        this.reward.bounty = bounty;
        this.mBounty.setValue(this.reward.getBountyFriendly());
    }

    private void openBountyEditor() {
        Bundle bundle = new Bundle();
        bundle.putInt("number_editor_content_key", this.reward.bounty);
        SimpleBackPage.NUMBER_EDITOR.setTitle(R.string.bounty);
        Navigator.showSimpleBackForResult(this, REQUEST_CODE_BOUNTY, SimpleBackPage.NUMBER_EDITOR, bundle);
    }

    private void onPayAfterMonthsResult(Intent intent) {
        Bundle extras = intent.getExtras();
        String value = extras.getString("select_editor_value_key");
        if(!StringUtils.isEmpty(value)) {
            // The select editor works in strings, so the chosen value is parsed back to an int and
            // must be a decimal integer. An empty value keeps the old setting.
            this.reward.payAfterMonths = Integer.valueOf(value);
            this.mPayAfterMonths.setValue(this.reward.getPayAfterMonthsFriendly());
        }

    }

    private void openPayAfterMonthsEditor() {
        Bundle bundle = new Bundle();
        // Each select-editor row passes the current value as a string plus its own catalog number:
        // 3 here, 6 for degree, 7 for work experience and 9 for sex.
        bundle.putString("select_editor_value_key", String.valueOf(this.reward.payAfterMonths));
        bundle.putInt("select_editor_catelog_key", 3);
        SimpleBackPage.SELECT_EDITOR.setTitle(R.string.pay_after_months);
        Navigator.showSimpleBackForResult(this, REQUEST_CODE_PAY_AFTER_MONTHS, SimpleBackPage.SELECT_EDITOR, bundle);
    }

    private void onExpireTimeResult(Intent intent) {
        Bundle extras = intent.getExtras();
        String expireTime = extras.getString("date_time_editor_content_key");
        // An empty result keeps the previous expire time.
        if(!StringUtils.isEmpty(expireTime)) {
            this.reward.expireTime = expireTime;
            this.mExpireTime.setValue(expireTime);
        }
    }

    private void openExpireTimeEditor() {
        Bundle bundle = new Bundle();
        bundle.putString("date_time_editor_content_key", this.reward.expireTime);
        bundle.putInt("date_time_editor_type_key", 1);
        SimpleBackPage.DATE_TIME_EDITOR.setTitle(R.string.expire_time);
        Navigator.showSimpleBackForResult(this, REQUEST_CODE_EXPIRE_TIME, SimpleBackPage.DATE_TIME_EDITOR, bundle);
    }

    private void onMemoResult(Intent intent) {
        Bundle extras = intent.getExtras();
        String memo = extras.getString("text_editor_content_key");
        // An empty result keeps the previous memo, so it cannot be cleared through this editor.
        if(!StringUtils.isEmpty(memo)) {
            this.reward.memo = memo;
            this.mMemo.setValue(memo);
        }

    }

    private void openMemoEditor() {
        Bundle bundle = new Bundle();
        bundle.putString("text_editor_content_key", this.reward.memo);
        // Five lines and a limit of 200 for the memo, the same settings the work duty editor uses.
        bundle.putInt("text_editor_line_num_key", 5);
        bundle.putInt("text_editor_word_limit_key", 200);
        SimpleBackPage.TEXT_EDITOR.setTitle(R.string.memo);
        Navigator.showSimpleBackForResult(this, REQUEST_CODE_MEMO, SimpleBackPage.TEXT_EDITOR, bundle);
    }

    private void onSkillRequiredResult(Intent intent) {
        Bundle extras = intent.getExtras();
        // Skills come back as a string list; a null list is ignored, and any other list replaces
        // the current one.
        ArrayList<String> skills = extras.getStringArrayList("skill_selected_list_key");
        if(skills != null) {
            this.reward.skillRequired = skills;
            this.mSkillRequired.setValue(this.reward.getSkillRequiredFriendly());
        }
    }

    private void openSkillEditor() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("skill_selected_list_key", this.reward.skillRequired);
        SimpleBackPage.SKILL_EDITOR.setTitle(R.string.skill_required);
        Navigator.showSimpleBackForResult(this, REQUEST_CODE_SKILL_REQUIRED, SimpleBackPage.SKILL_EDITOR, bundle);
    }

    private void onDegreeRequiredResult(Intent intent) {
        Bundle extras = intent.getExtras();
        String value = extras.getString("select_editor_value_key");
        // Unlike the pay-after-months handler there is no empty check, so the editor must return a
        // decimal integer string here.
        this.reward.degreeRequired = Integer.valueOf(value);
        this.mDegreeRequired.setValue(this.reward.getDegreeRequiredFriendly());
    }

    private void openDegreeEditor() {
        Bundle bundle = new Bundle();
        bundle.putString("select_editor_value_key", String.valueOf(this.reward.degreeRequired));
        bundle.putInt("select_editor_catelog_key", 6);
        SimpleBackPage.SELECT_EDITOR.setTitle(R.string.degree_required);
        Navigator.showSimpleBackForResult(this, REQUEST_CODE_DEGREE_REQUIRED, SimpleBackPage.SELECT_EDITOR, bundle);
    }

    private void onWorkExRequiredResult(Intent intent) {
        Bundle extras = intent.getExtras();
        String value = extras.getString("select_editor_value_key");
        // Same precondition as degree: the value is parsed without an empty check.
        this.reward.workExRequired = Integer.valueOf(value);
        this.mWorkExRequired.setValue(this.reward.getWorkExRequiredFriendly());
    }

    private void openWorkExEditor() {
        Bundle bundle = new Bundle();
        bundle.putString("select_editor_value_key", String.valueOf(this.reward.workExRequired));
        bundle.putInt("select_editor_catelog_key", 7);
        SimpleBackPage.SELECT_EDITOR.setTitle(R.string.work_ex_required);
        Navigator.showSimpleBackForResult(this, REQUEST_CODE_WORK_EX_REQUIRED, SimpleBackPage.SELECT_EDITOR, bundle);
    }

    private void onSexRequiredResult(Intent intent) {
        Bundle extras = intent.getExtras();
        String value = extras.getString("select_editor_value_key");
        // Sex is kept as the raw selected string, null included, and formatted for display by the
        // reward.
        this.reward.sexRequired = value;
        this.mSexRequired.setValue(this.reward.getSexRequiredFriendly());
    }

    private void openSexEditor() {
        Bundle bundle = new Bundle();
        // Passed as the stored string, whereas the numeric select rows go through String.valueOf.
        bundle.putString("select_editor_value_key", this.reward.sexRequired);
        bundle.putInt("select_editor_catelog_key", 9);
        SimpleBackPage.SELECT_EDITOR.setTitle(R.string.sex);
        Navigator.showSimpleBackForResult(this, REQUEST_CODE_SEX_REQUIRED, SimpleBackPage.SELECT_EDITOR, bundle);
    }

    private void onWorkDutyResult(Intent intent) {
        Bundle extras = intent.getExtras();
        String workDuty = extras.getString("text_editor_content_key");
        // An empty result keeps the previous work duty text.
        if(!StringUtils.isEmpty(workDuty)) {
            this.reward.workDuty = workDuty;
            this.mWorkDuty.setValue(workDuty);
        }
    }

    private void openWorkDutyEditor() {
        Bundle bundle = new Bundle();
        bundle.putString("text_editor_content_key", this.reward.workDuty);
        bundle.putInt("text_editor_line_num_key", 5);
        bundle.putInt("text_editor_word_limit_key", 200);
        SimpleBackPage.TEXT_EDITOR.setTitle(R.string.work_duty);
        Navigator.showSimpleBackForResult(this, REQUEST_CODE_WORK_DUTY, SimpleBackPage.TEXT_EDITOR, bundle);
    }
}
