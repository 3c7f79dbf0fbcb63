/*
 * Shows the logged-in user's resume and lets each item be edited on a separate editor page opened
 * for a result. requestData fetches it, parseResume unwraps the server's Result envelope, and
 * showResume fills every item view, using a fresh Resume when none came back. onActivityResult
 * sends each returned value to a handler that updates resume and its view. With a server id each
 * change is saved field by field; without one the submit menu appears and the whole resume is sent
 * on submit, while resultChanged and the menu state keep onResume from reloading over local edits.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseRequestableFragment;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.Resume;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.bean.User;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.util.StringUtils2;
import com.syrera.app.widget.EditableItemView;
import com.syrera.app.widget.IconButton;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

/**
 * 简历
 */
public class MyResumeFragment extends BaseRequestableFragment
{
	protected static final String TAG = MyResumeFragment.class.getSimpleName();
	
	@Bind (R.id.eiv_realName)
	EditableItemView mTvRealName;
	@Bind (R.id.eiv_sex)
	EditableItemView mTvSex;
	@Bind (R.id.eiv_birthday)
	EditableItemView mTvBirthday;
	@Bind (R.id.eiv_race)
	EditableItemView mTvRace;
	@Bind (R.id.eiv_degree)
	EditableItemView mTvDegree;
	@Bind (R.id.eiv_workEx)
	EditableItemView mTvWorkEx;
	@Bind (R.id.eiv_address)
	EditableItemView mTvAddress;
	
	@Bind (R.id.eiv_edu)
	EditableItemView mTvEdu;
	@Bind (R.id.eiv_job)
	EditableItemView mTvJob;
	@Bind (R.id.eiv_project)
	EditableItemView mTvProject;
	@Bind (R.id.eiv_skill)
	EditableItemView mTvSkill;
	
	@Bind (R.id.ib_preview)
	IconButton mPreview;
	
	/**
	 * Assigned only in showResume; every editor reads from it, every result handler writes into
	 * it, and isResumeSaved tests its id.
	 */
	private Resume resume;
	
	@Override
	@OnClick ({ R.id.ib_preview, R.id.ib_import, R.id.eiv_realName, R.id.eiv_edu, R.id.eiv_job, R.id.eiv_project, R.id.eiv_skill, R.id.eiv_address, R.id.eiv_birthday, R.id.eiv_race,
			R.id.eiv_workEx, R.id.eiv_degree, R.id.eiv_sex })
	public void onClick(View v) {
		// Each item id opens its editor; the request code chosen there decides which handler in
		// onActivityResult receives the result.
		switch (v.getId()) {
			case R.id.eiv_degree:
				editDegree();
				break;
			case R.id.eiv_sex:
				editSex();
				break;
			case R.id.eiv_realName:
				editRealName();
				break;
			case R.id.eiv_workEx:
				editWorkEx();
				break;
			case R.id.eiv_address:
				editAddress();
				break;
			case R.id.eiv_edu:
				editEducation();
				break;
			case R.id.eiv_project:
				editProject();
				break;
			case R.id.eiv_skill:
				editSkill();
				break;
			case R.id.eiv_birthday:
				editBirthday();
				break;
			case R.id.eiv_race:
				editRace();
				break;
			case R.id.ib_preview:
				Navigator.showResumePreview(getActivity(), resume.userId);
				break;
			case R.id.ib_import:
				importFromWebsite();
				break;
			case R.id.eiv_job:
				editJob();
				break;
			default:
				break;
		}
	}
	
	/**
	 * SimpleBackPage.TEXT_EDITOR is a shared page constant whose title is mutated, so each caller
	 * sets its own title right before navigating; editAddress reuses the same page. The editor
	 * gets the current name and a limit of 10, and request 1010 routes back to
	 * handleRealNameResult.
	 */
	private void editRealName() {
		Bundle args = new Bundle();
		args.putString("text_editor_content_key", resume.realName);
		args.putInt("text_editor_word_limit_key", 10);
		SimpleBackPage.TEXT_EDITOR.setTitle(R.string.realName);
		Navigator.showSimpleBackForResult(this, 1010, SimpleBackPage.TEXT_EDITOR, args);
	}
	
	/**
	 * The current value preselects the choice and the catalog number is passed through unchanged;
	 * request 1011 returns to handleSexResult.
	 */
	private void editSex() {
		Bundle args = new Bundle();
		args.putString("select_editor_value_key", resume.sex);
		args.putInt("select_editor_catelog_key", 1);
		SimpleBackPage.SELECT_EDITOR.setTitle(R.string.sex);
		Navigator.showSimpleBackForResult(this, 1011, SimpleBackPage.SELECT_EDITOR, args);
	}
	
	private void editBirthday() {
		Bundle args = new Bundle();
		args.putString("date_time_editor_content_key", resume.birthday);
		args.putInt("date_time_editor_type_key", 1);
		SimpleBackPage.DATE_TIME_EDITOR.setTitle(R.string.birthday);
		Navigator.showSimpleBackForResult(this, 1001, SimpleBackPage.DATE_TIME_EDITOR, args);
	}
	
	/**
	 * Unlike editSex, this also passes select_editor_num_key as 1.
	 */
	private void editRace() {
		Bundle args = new Bundle();
		args.putString("select_editor_value_key", resume.race);
		args.putInt("select_editor_num_key", 1);
		args.putInt("select_editor_catelog_key", 2);
		SimpleBackPage.SELECT_EDITOR.setTitle(R.string.race);
		Navigator.showSimpleBackForResult(this, 1002, SimpleBackPage.SELECT_EDITOR, args);
	}
	
	/**
	 * degree is an int in Resume but the select editor takes a string, so it is converted here and
	 * parsed back with Integer.valueOf in handleDegreeResult.
	 */
	private void editDegree() {
		Bundle args = new Bundle();
		args.putString("select_editor_value_key", String.valueOf(resume.degree));
		args.putInt("select_editor_num_key", 1);
		args.putInt("select_editor_catelog_key", 5);
		SimpleBackPage.SELECT_EDITOR.setTitle(R.string.degree);
		Navigator.showSimpleBackForResult(this, 1008, SimpleBackPage.SELECT_EDITOR, args);
	}
	
	private void editWorkEx() {
		Bundle args = new Bundle();
		args.putString("select_editor_value_key", String.valueOf(resume.workEx));
		args.putInt("select_editor_num_key", 1);
		args.putInt("select_editor_catelog_key", 8);
		SimpleBackPage.SELECT_EDITOR.setTitle(R.string.workEx);
		Navigator.showSimpleBackForResult(this, 1009, SimpleBackPage.SELECT_EDITOR, args);
	}
	
	/**
	 * Allows two lines and 50 characters, against one line and 10 for the real name.
	 */
	private void editAddress() {
		Bundle args = new Bundle();
		args.putString("text_editor_content_key", resume.address);
		args.putInt("text_editor_line_num_key", 2);
		args.putInt("text_editor_word_limit_key", 50);
		SimpleBackPage.TEXT_EDITOR.setTitle(R.string.address);
		Navigator.showSimpleBackForResult(this, 1003, SimpleBackPage.TEXT_EDITOR, args);
	}
	
	/**
	 * Hands over the whole resume; onActivityResult has no case for 1004, 1005 or 1006, so an OK
	 * result from these pages only sets resultChanged and may show the submit menu.
	 */
	private void editEducation() {
		Bundle args = new Bundle();
		args.putSerializable("edu_content_key", resume);
		Navigator.showSimpleBackForResult(this, 1004, SimpleBackPage.MY_EDUCATION_EX, args);
	}
	
	private void editJob() {
		Bundle args = new Bundle();
		args.putSerializable("job_content_key", resume);
		Navigator.showSimpleBackForResult(this, 1005, SimpleBackPage.MY_JOB_EX, args);
	}
	
	private void editProject() {
		Bundle args = new Bundle();
		args.putSerializable("project_content_key", resume);
		Navigator.showSimpleBackForResult(this, 1006, SimpleBackPage.MY_PROJECT_EX, args);
	}
	
	private void editSkill() {
		Bundle args = new Bundle();
		args.putSerializable("skill_selected_list_key", resume.skill);
		SimpleBackPage.SKILL_EDITOR.setTitle(R.string.skill);
		Navigator.showSimpleBackForResult(this, 1007, SimpleBackPage.SKILL_EDITOR, args);
	}
	
	/**
	 * No value is preselected, and the title is set as raw text rather than a resource. A pick
	 * returns as 1012 to handleWebsiteResult, which opens the import screen with 1013.
	 */
	private void importFromWebsite() {
		Bundle args = new Bundle();
		args.putString("select_editor_value_key", null);
		args.putInt("select_editor_catelog_key", 13);
		SimpleBackPage.SELECT_EDITOR.setTitleRaw("选择招聘网站");
		Navigator.showSimpleBackForResult(this, 1012, SimpleBackPage.SELECT_EDITOR, args);
	}
	
	/**
	 * A non-empty id means the server already holds this resume; it decides between saving single
	 * fields and showing the submit menu.
	 */
	private boolean isResumeSaved() {
		return !StringUtils2.isEmpty(resume.id);
	}
	
	/**
	 * Set by any accepted result but a site pick (1012, which changes nothing itself) so that
	 * onResume does not reload and overwrite local edits.
	 */
	boolean resultChanged = false;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results change nothing, not even resultChanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode != 1012) {
				resultChanged = true;
			}
			switch (requestCode) {
				case 1003:
					handleAddressResult(data);
					break;
				case 1008:
					handleDegreeResult(data);
					break;
				case 1007:
					handleSkillResult(data);
					break;
				case 1002:
					handleRaceResult(data);
					break;
				case 1011:
					handleSexResult(data);
					break;
				case 1009:
					handleWorkExResult(data);
					break;
				case 1010:
					handleRealNameResult(data);
					break;
				case 1001:
					handleBirthdayResult(data);
					break;
				case 1013:
					handleResumeResult(data);
					break;
				case 1012:
					handleWebsiteResult(data);
					break;
				default:
					break;
			}
			
			// Example: a new user without a resume id picks a sex, so the menu is turned on; from
			// then hasOptionsMenu makes onResume skip reloading and onBackPressed ask for
			// confirmation.
			if (!isResumeSaved() && !hasOptionsMenu() && requestCode != 1012) {
				setHasOptionsMenu(true);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// resultChanged is not cleared anywhere in this class, so after the first accepted result
		// later resumes do not reload either.
		if (!hasOptionsMenu() && !resultChanged) {
			requestData();
		}
	}
	
	/**
	 * An empty pick does nothing; otherwise the site value goes to the import screen, whose result
	 * comes back as 1013.
	 */
	private void handleWebsiteResult(Intent data) {
		String value = data.getExtras().getString("select_editor_value_key");
		if (!StringUtils2.isEmpty(value)) {
			Navigator.showResumeImport(this, 1013, value);
		}
	}
	
	/**
	 * Replaces the whole resume through showResume; a missing extra yields a fresh empty Resume
	 * there.
	 */
	private void handleResumeResult(Intent data) {
		showResume((Resume) data.getExtras().getSerializable(
				"resume"));
	}
	
	/**
	 * Empty values are ignored. The local model and the view change first, and the server is
	 * called only for a saved resume.
	 */
	private void handleBirthdayResult(Intent data) {
		String value = data.getExtras().getString("date_time_editor_content_key");
		if (!StringUtils2.isEmpty(value)) {
			resume.birthday = value;
			mTvBirthday.setValue(value);
			if (isResumeSaved()) {
				saveField("birthday", value);
			}
		}
	}
	
	/**
	 * For a saved resume the name is also written into the cached login user, so it matches the
	 * resume.
	 */
	private void handleRealNameResult(Intent data) {
		String value = data.getExtras().getString("text_editor_content_key");
		if (!StringUtils2.isEmpty(value)) {
			resume.realName = value;
			mTvRealName.setValue(value);
			if (isResumeSaved()) {
				saveField("realName", value);
				User u = AppContext.getInstance().getLoginUser();
				u.realName = value;
				AppContext.getInstance().saveUser(u);
			}
		}
	}
	
	private void handleSexResult(Intent data) {
		String value = data.getExtras().getString("select_editor_value_key");
		if (!StringUtils2.isEmpty(value)) {
			resume.sex = value;
			mTvSex.setValue(value);
			if (isResumeSaved()) {
				saveField("sex", value);
				User u = AppContext.getInstance().getLoginUser();
				u.sex = value;
				AppContext.getInstance().saveUser(u);
			}
		}
	}
	
	/**
	 * Integer.valueOf throws NumberFormatException on a non-numeric value. The view shows the
	 * friendly text while the server receives the raw string.
	 */
	private void handleWorkExResult(Intent data) {
		String value = data.getExtras().getString("select_editor_value_key");
		if (!StringUtils2.isEmpty(value)) {
			resume.workEx = Integer.valueOf(value);
			mTvWorkEx.setValue(resume.getWorkExFriendly());
			if (isResumeSaved()) {
				saveField("workEx", value);
			}
		}
	}
	
	private void handleDegreeResult(Intent data) {
		String value = data.getExtras().getString("select_editor_value_key");
		if (!StringUtils2.isEmpty(value)) {
			resume.degree = Integer.valueOf(value);
			mTvDegree.setValue(resume.getDegreeFriendly());
			if (isResumeSaved()) {
				saveField("degree", value);
			}
		}
	}
	
	private void handleRaceResult(Intent data) {
		String value = data.getExtras().getString("select_editor_value_key");
		if (!StringUtils2.isEmpty(value)) {
			resume.race = value;
			mTvRace.setValue(value);
			if (isResumeSaved()) {
				saveField("race", value);
			}
		}
	}
	
	/**
	 * Only null is rejected here, so an empty list is accepted and saved, clearing all skills.
	 */
	private void handleSkillResult(Intent data) {
		ArrayList skills = (ArrayList) data.getExtras().getSerializable("skill_selected_list_key");
		if (skills != null) {
			resume.skill = skills;
			mTvSkill.setValue(resume.getSkillFriendly());
			if (isResumeSaved()) {
				saveField("skill", resume.skill);
			}
		}
	}
	
	private void handleAddressResult(Intent data) {
		String value = data.getExtras().getString("text_editor_content_key");
		if (!StringUtils2.isEmpty(value)) {
			resume.address = value;
			mTvAddress.setValue(value);
			if (isResumeSaved()) {
				saveField("address", value);
			}
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_my_resume;
	}
	
	@Override
	protected Object parseResponse(byte[] data) throws Exception {
		return parseResume(data);
	}
	
	@Override
	protected void onDataLoaded(Object data) {
		showResume((Resume) data);
	}
	
	/**
	 * Decodes the bytes as UTF-8, parses the Result envelope, then parses its data into a Resume.
	 * Any non-OK result returns null, and a noLogin result also opens the login screen and
	 * finishes the activity.
	 */
	protected Resume parseResume(byte[] data) throws Exception {
		Gson gson = new Gson();
		String jsonData = new String(data, "utf-8");
		Result result = gson.fromJson(jsonData, Result.class);
		if (result.OK()) {
			return gson.fromJson(result.data, Resume.class);
		} else {
			if (result.noLogin()) {
				Navigator.showLogin(getActivity());
				getActivity().finish();
			}
		}
		return null;
	}
	
	protected void showResume(final Resume res) {
		// Hides the error/loading layout, since a result is about to be shown.
		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		this.resume = res;
		if (this.resume == null) {
			this.resume = new Resume(AppContext.getInstance().getLoginUid());
		}
		// A saved resume is edited field by field, so the submit menu is withdrawn.
		if (isResumeSaved()) {
			setHasOptionsMenu(false);
		}
		User u = AppContext.getInstance().getLoginUser();
		// fill an empty resume with the user's base info
		if (StringUtils2.isEmpty(this.resume.realName) && StringUtils2.isEmpty(this.resume.sex) && u.hasBaseInfo) {
			this.resume.realName = u.realName;
			this.resume.sex = u.sex;
		}
		mTvRealName.setValue(this.resume.realName);
		mTvSex.setValue(this.resume.sex);
		mTvBirthday.setValue(this.resume.birthday);
		mTvRace.setValue(this.resume.race);
		mTvDegree.setValue(resume.getDegreeFriendly());
		
		mTvAddress.setValue(this.resume.address);
		mTvSkill.setValue(this.resume.getSkillFriendly());
		mTvWorkEx.setValue(this.resume.getWorkExFriendly());
		
		mTvEdu.setValue(this.resume.getEdusFriendly());
		mTvJob.setValue(this.resume.getJobsFriendly());
		mTvProject.setValue(this.resume.getProjectsFriendly());
		
		showEduJobProjectItems();
		mPreview.setVisibility(View.VISIBLE);
		
		// Certified users cannot change name or sex, and this runs after the values are set so
		// they still display.
		if (u.hasRealNameCert) {
			mTvRealName.setEditable(false);
			mTvSex.setEditable(false);
		}
	}
	
	/**
	 * getView must already return the layout, so call this only after the view is created; unsaved
	 * resumes keep these three items at their layout visibility.
	 */
	public void showEduJobProjectItems() {
		if (isResumeSaved()) {
			View v = getView();
			v.findViewById(R.id.eiv_edu).setVisibility(View.VISIBLE);
			v.findViewById(R.id.eiv_job).setVisibility(View.VISIBLE);
			v.findViewById(R.id.eiv_project).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void requestData() {
		// The reply goes to the inherited mHandler rather than responseHandler.
		ServerApi.getMyResume(AppContext.getInstance().getLoginUid(), mHandler);
	}
	
	/**
	 * Keyed by the login uid, not resume.id, and its reply goes to the shared responseHandler.
	 */
	private void saveField(String key, Object value) {
		ServerApi.changeResumeField(AppContext.getInstance().getLoginUid(), key, value, responseHandler);
	}
	
	private void updateResume(Resume res) {
		ServerApi.changeResumeInfo(res, responseHandler);
	}
	
	/**
	 * Gets its own handler built with res.
	 */
	private void createResume(Resume res) {
		ServerApi.addResume(res, new ResumeSaveHandler(this, res));
	}
	
	/**
	 * One instance shared by every field save and full update.
	 */
	private AsyncHttpResponseHandler responseHandler = new ResumeSwitchHandler(this);
	
	@Override
	public boolean onBackPressed() {
		// A visible menu means unsubmitted edits, so returning true consumes the back press while
		// the confirm dialog decides.
		if (hasOptionsMenu()) {
			DialogUtils.getConfirmDialog(getActivity(), "您还没保存刚才填写的简历信息,确定要放弃保存吗", new ResumeDialogListener(this)).show();
			return true;
		}
		return false;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Runs only after setHasOptionsMenu(true), which happens only for an unsaved resume.
		inflater.inflate(R.menu.submit_menu, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Checks run in order: missing required fields (named in the toast), then network, then
		// create when there is no id, else update.
		if (item.getItemId() == R.id.public_menu_send) {
			String warning = resume.checkedRequired();
			if (!StringUtils2.isEmpty(warning)) {
				AppContext.showToast(String.format("请填写%s", warning));
			} else if (!NetworkUtils.hasInternet()) {
				AppContext.showToast(R.string.tip_no_internet);
			} else if (StringUtils2.isEmpty(resume.getId())) {
				createResume(resume);
			} else {
				updateResume(resume);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
