/*
 * Maps each page key to the fragment class that shows it, the string resource for its title, and
 * an integer value that lets a page travel as a plain number and be found again through
 * getPageByValue. A caller picks a constant, uses getClz to know which fragment to build, and
 * reads getTitle or getTitleRaw for the heading. Enum constants are single instances for the whole
 * process, so the setters change a constant for every later reader; setTitleRaw also zeroes the
 * resource title so that only the raw text remains.
 */
package com.syrera.app.bean;

import com.syrera.app.R;
import com.syrera.app.fragment.AboutFragment;
import com.syrera.app.fragment.AssureAddFragment;
import com.syrera.app.fragment.AssureFragment;
import com.syrera.app.fragment.BindThirdPayFragment;
import com.syrera.app.fragment.BrowserFragment;
import com.syrera.app.fragment.CommentAddFragment;
import com.syrera.app.fragment.CommentDetailFragment;
import com.syrera.app.fragment.CompanyDetailFragment;
import com.syrera.app.fragment.DisputeAddFragment;
import com.syrera.app.fragment.DisputeFragment;
import com.syrera.app.fragment.ForgetPwdFragment;
import com.syrera.app.fragment.FriendOperationFragment;
import com.syrera.app.fragment.InviteDetailFragment;
import com.syrera.app.fragment.MyBillDetailFragment;
import com.syrera.app.fragment.MyBillFragment;
import com.syrera.app.fragment.MyCommentFragment;
import com.syrera.app.fragment.MyCompanyFragment;
import com.syrera.app.fragment.MyEducationExEditFragment;
import com.syrera.app.fragment.MyEducationExFragment;
import com.syrera.app.fragment.MyFavoriteFragment;
import com.syrera.app.fragment.MyInformationBaseFragment;
import com.syrera.app.fragment.MyJobExEditFragment;
import com.syrera.app.fragment.MyJobExFragment;
import com.syrera.app.fragment.MyProjectExEditFragment;
import com.syrera.app.fragment.MyProjectExFragment;
import com.syrera.app.fragment.MyResumeFragment;
import com.syrera.app.fragment.MyRewardEditFragment;
import com.syrera.app.fragment.MyRewardFragment;
import com.syrera.app.fragment.MyWalletFragment;
import com.syrera.app.fragment.NoticeFragment;
import com.syrera.app.fragment.PayAccountFragment;
import com.syrera.app.fragment.RealNameCertFragment;
import com.syrera.app.fragment.RechargeFragment;
import com.syrera.app.fragment.ResumeDetailFragment;
import com.syrera.app.fragment.ResumeImportFragment;
import com.syrera.app.fragment.RewardFragment;
import com.syrera.app.fragment.RewardJobDetailFragment;
import com.syrera.app.fragment.RewardProveFragment;
import com.syrera.app.fragment.RewardTalentDetailFragment;
import com.syrera.app.fragment.SettingsFragment;
import com.syrera.app.fragment.SettingsNotificationFragment;
import com.syrera.app.fragment.WithdrawFragment;
import com.syrera.app.fragment.editor.CityEditorFragment;
import com.syrera.app.fragment.editor.DateTimeEditorFragment;
import com.syrera.app.fragment.editor.FuzzyTextEditorFragment;
import com.syrera.app.fragment.editor.IndustryEditorFragment;
import com.syrera.app.fragment.editor.NumberEditorFragment;
import com.syrera.app.fragment.editor.PositionEditorFragment;
import com.syrera.app.fragment.editor.PositionTabEditorFragment;
import com.syrera.app.fragment.editor.SelectEditorFragment;
import com.syrera.app.fragment.editor.SkillEditorFragment;
import com.syrera.app.fragment.editor.SkillTabEditorFragment;
import com.syrera.app.fragment.editor.TagSelectEditorFragment;
import com.syrera.app.fragment.editor.TextEditorFragment;
import com.syrera.app.viewpagerfragment.MyFriendViewPagerFragment;
import com.syrera.app.viewpagerfragment.MyInviteViewPagerFragment;
import com.syrera.app.viewpagerfragment.RewardViewPagerFragment;

/**
 * 新建activity用到的标题及类类型
 */

public enum SimpleBackPage {

	/**
	 * Constructor arguments are, in order, the numeric value, the title string resource id and the
	 * fragment class. Entries such as TEXT_EDITOR pass 0 for the title, which is not a valid
	 * resource id, so they carry no title resource.
	 */
	MY_FAVORITE(14, R.string.actionbar_title_user_favorite,
			MyFavoriteFragment.class), SETTING(15,
			R.string.actionbar_title_setting, SettingsFragment.class), SETTING_NOTIFICATION(
			16, R.string.actionbar_title_setting_notification,
			SettingsNotificationFragment.class), ABOUT_OSC(17,
			R.string.actionbar_title_about, AboutFragment.class), BROWSER(26,
			R.string.app_name, BrowserFragment.class), MY_INFORMATION_BASE(
			100, R.string.my_information, MyInformationBaseFragment.class), TEXT_EDITOR(
			101, 0, TextEditorFragment.class), SELECT_EDITOR(102, 0,
			SelectEditorFragment.class), DATE_TIME_EDITOR(103, 0,
			DateTimeEditorFragment.class), MY_RESUME(104, R.string.my_resume,
			MyResumeFragment.class), MY_EDUCATION_EX(105,
			R.string.education_ex, MyEducationExFragment.class), MY_EDUCATION_EX_EDIT(
			106, R.string.education_ex_edit, MyEducationExEditFragment.class), MY_JOB_EX(
			107, R.string.job_ex, MyJobExFragment.class), MY_JOB_EX_EDIT(108,
			R.string.job_ex_edit, MyJobExEditFragment.class), MY_PROJECT_EX(
			109, R.string.project_ex, MyProjectExFragment.class), MY_PROJECT_EX_EDIT(
			110, R.string.project_ex_edit, MyProjectExEditFragment.class), NUMBER_EDITOR(
			111, 0, NumberEditorFragment.class), MY_REWARD(112,
			R.string.my_reward, MyRewardFragment.class), MY_REWARD_EDIT(113,
			R.string.reward_edit, MyRewardEditFragment.class), POSITION_EDITOR(
			114, R.string.position, PositionEditorFragment.class), POSITION_TAB_EDITOR(
			115, 0, PositionTabEditorFragment.class), TAG_SELECT_EDITOR(116, 0,
			TagSelectEditorFragment.class), MY_COMPANY(117,
			R.string.my_company_information, MyCompanyFragment.class),

	/**
	 * Values keep rising by one from here; getPageByValue relies only on the numbers, not on
	 * declaration order.
	 */
	REWARD(118, R.string.reward, RewardFragment.class),

	// 这是接受悬赏的详情
	INVITE_DETAIL(119, R.string.accept_reward, InviteDetailFragment.class),

	/**
	 * This entry and MY_FRIEND point at view-pager fragments rather than single fragments.
	 */
	MY_INVITE(120, R.string.my_invite, MyInviteViewPagerFragment.class),

	MY_FRIEND(121, R.string.actionbar_title_my_friend,
			MyFriendViewPagerFragment.class),

	/**
	 * The title resource names the add-friend action even though the fragment class is the more
	 * general friend-operation one.
	 */
	ASK_ADD_FRIEND(122, R.string.actionbar_title_ask_add_friend,
			FriendOperationFragment.class),

	NOTICE(123, R.string.actionbar_title_notice, NoticeFragment.class),

	INDUSTRY_EDITOR(124, R.string.industry, IndustryEditorFragment.class),

	CITY_EDITOR(125, R.string.city, CityEditorFragment.class),

	/**
	 * Another editor entry with a title of 0.
	 */
	FUZZY_TEXT_EDITOR(126, 0, FuzzyTextEditorFragment.class),

	SKILL_EDITOR(127, 0, SkillEditorFragment.class),

	/**
	 * Uses 1271 instead of continuing the sequence, so getPageByValue(1271) finds this entry and
	 * getPageByValue(128) finds RESUME_DETAIL.
	 */
	SKILL_TAB_EDITOR(1271, 0, SkillTabEditorFragment.class),

	RESUME_DETAIL(128, R.string.resume, ResumeDetailFragment.class),

	COMPANY_DETAIL(129, R.string.company, CompanyDetailFragment.class),

	MY_WALLET(130, R.string.my_wallet, MyWalletFragment.class),

	BIND_THIRD_PAY(131, R.string.bind_third_pay, BindThirdPayFragment.class),

	RECHARGE(132, R.string.recharge, RechargeFragment.class),

	PAY_ACCOUNT(133, R.string.pay_account_manage, PayAccountFragment.class),

	MY_BILL(134, R.string.my_bill, MyBillFragment.class),

	MY_BILL_DETAIL(135, R.string.my_bill_detail, MyBillDetailFragment.class),

	DISPUTE(136, R.string.dispute, DisputeFragment.class),

	DISPUTE_ADD(137, R.string.dispute_add, DisputeAddFragment.class),

	ASSURE_ADD(138, R.string.assure_add, AssureAddFragment.class),

	REWARD_PROVE(139, R.string.job_join_prove, RewardProveFragment.class),

	ASSURE(140, R.string.assure, AssureFragment.class),

	FORGET_PWD(141, R.string.change_pwd, ForgetPwdFragment.class),

	/**
	 * REWARD_VIEW_PAGER, REWARD_JOB and REWARD_TALENT all share REWARD's title resource, so only
	 * the fragment class and value tell them apart.
	 */
	REWARD_VIEW_PAGER(142, R.string.reward, RewardViewPagerFragment.class),

	REWARD_JOB(143, R.string.reward, RewardJobDetailFragment.class),

	REWARD_TALENT(144, R.string.reward, RewardTalentDetailFragment.class),

	WITHDRAW(145, R.string.withdraw, WithdrawFragment.class),

	COMMENT_ADD(146, R.string.comment_add, CommentAddFragment.class),

	COMMENT_DETAIL(147, R.string.comment_detail, CommentDetailFragment.class),

	COMMENTS(148, R.string.comment, MyCommentFragment.class),

	REAL_NAME_CERT(149, R.string.realname_cert, RealNameCertFragment.class),

	/**
	 * The last constant also has a title of 0; the semicolon ends the constant list before the
	 * members below.
	 */
	RESUME_IMPORT(150, 0, ResumeImportFragment.class);

	/**
	 * 根据value获取枚举
	 * 
	 * @param value
	 * @return
	 */
	public static SimpleBackPage getPageByValue(int value) {
		// Walks the constants in declaration order and returns the first whose current value
		// matches. Because setValue can change values at run time, the result reflects those
		// changes.
		for (SimpleBackPage anEnum : SimpleBackPage.values())
			if (anEnum.getValue() == value)
				return anEnum;
		// No constant matched, for example getPageByValue(18), so callers must handle null.
		return null;
	}

	private Class<?> clz;
	private int title;
	private int value;

	/**
	 * Never set by the constructor, so it stays null until setTitleRaw is called.
	 */
	private String titleRaw;

	/**
	 * Runs once per constant when the enum class loads; titleRaw is left null here.
	 */
	SimpleBackPage(int value, int title, Class<?> clz) {
		this.value = value;
		this.title = title;
		this.clz = clz;
	}

	public Class<?> getClz() {
		return clz;
	}

	public int getTitle() {
		return title;
	}

	public String getTitleRaw() {
		return titleRaw;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Replaces the fragment class for this constant everywhere, since the constant is a shared
	 * single instance.
	 */
	public void setClz(Class<?> clz) {
		this.clz = clz;
	}

	/**
	 * Does not clear titleRaw, so a title set earlier through setTitleRaw is kept alongside the
	 * new resource id.
	 */
	public void setTitle(int title) {
		this.title = title;
	}

	public void setTitleRaw(String titleRaw) {
		// Zeroes the resource id so that 0 marks the raw text as the title in use; a later
		// setTitle sets a new id but leaves the raw text in place.
		this.title = 0;
		this.titleRaw = titleRaw;
	}

	/**
	 * Changing the value also changes which number getPageByValue maps to this constant.
	 */
	public void setValue(int value) {
		this.value = value;
	}
}
