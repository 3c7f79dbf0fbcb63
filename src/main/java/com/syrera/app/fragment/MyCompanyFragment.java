/*
 * Shows the logged-in user's company and lets each field be edited in its own editor screen. Data
 * comes from ServerApi.getCompany, is decoded by parseCompany and shown by showCompany, which
 * stores it in the shared company field. A row tap opens an editor for a result; onActivityResult
 * copies the reply into company and the row. A company with an id is updated on the server after
 * each edit, while a new one waits for the submit menu item, which creates it. The menu's
 * visibility also marks unsaved work, which onBackPressed checks before letting the user leave.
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
import com.syrera.app.base.BaseCacheableFragment;
import com.syrera.app.bean.Company;
import com.syrera.app.bean.Industry;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.util.StringUtils2;
import com.syrera.app.widget.EditableItemView;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCompanyFragment extends BaseCacheableFragment {

	protected static final String TAG = MyCompanyFragment.class.getSimpleName();

	/**
	 * Each editor is launched with its own code so onActivityResult can tell which field the reply
	 * belongs to; the six values must stay distinct.
	 */
	private static final int REQUEST_CODE_EDIT_NAME = 1001;
	private static final int REQUEST_CODE_EDIT_INDUSTRY = 1002;
	private static final int REQUEST_CODE_EDIT_SCALE = 1003;
	private static final int REQUEST_CODE_EDIT_ADVANTAGE = 1004;
	private static final int REQUEST_CODE_EDIT_WEBSITE = 1005;
	private static final int REQUEST_CODE_EDIT_COMPANY_INTRO = 1006;

	@Bind(R.id.eiv_company_name)
    EditableItemView mName;
	@Bind(R.id.eiv_industry)
    EditableItemView mIndustry;
	@Bind(R.id.eiv_advantage)
    EditableItemView mAdvantage;
	@Bind(R.id.eiv_clerk_scale)
    EditableItemView mScale;
	@Bind(R.id.eiv_website)
    EditableItemView mWebsite;
	@Bind(R.id.eiv_company_intro)
    EditableItemView mCompanyIntro;
	
	/**
	 * Null until showCompany runs; the edit and handle methods dereference it without a check, so
	 * they rely on data having been shown first.
	 */
	private Company company;
	@Override
	protected Object parseSerializable(Serializable serializable) {
		return toCompany(serializable);
	}
	
	@Override
	protected Object parseBytes(byte[] bytes) throws Exception {
		return parseCompany(bytes);
	}

	/**
	 * A null company becomes a blank one owned by the login uid, so a user with no company gets an
	 * empty form to fill in. A saved company hides the submit menu; an unsaved one leaves the menu
	 * as it was.
	 */
	protected void showCompany(Company company) {
		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		this.company = company;
		if (company == null) {
			this.company = new Company(AppContext.getInstance().getLoginUid());
		}
		if (isSaved()) {
			setHasOptionsMenu(false);
		}
		mName.setValue(this.company.name);
		mIndustry.setValue(this.company.getIndustryFriendly());
		mScale.setValue(this.company.getScaleFriendly());
		mAdvantage.setValue(this.company.getAdvantageFriendly());
		mCompanyIntro.setValue(this.company.intro);
		mWebsite.setValue(this.company.website);
	}
	
	@Override
	protected void showData(Object company) {
		showCompany((Company)company);
	}
	protected Company toCompany(Serializable serializable) {
		return (Company)serializable;
	}

	/**
	 * Decodes the bytes as UTF-8 JSON into a Result envelope. OK parses result.data as the
	 * Company. A not-logged-in reply opens login, finishes the activity and returns null. Any
	 * other reply yields a blank company, so a server error still shows an empty form.
	 */
	protected Company parseCompany(byte[] bytes) throws Exception {
		Gson gson = new Gson();
		String jsonString = new String(bytes, "utf-8");
		Result result = gson.fromJson(jsonString, Result.class);
		if (result.OK()) {
			return gson.fromJson(result.data, Company.class);
		} else if (result.noLogin()) {
			Navigator.showLogin(getActivity());
			getActivity().finish();
			return null;
		} else {
			return new Company(AppContext.getInstance().getLoginUid());
		}
	}
	@Override
	protected boolean isCacheEnabled() {
		return false;
	}
	/**
	 * Scoped per user, e.g. uid 42 gives "my_company__42".
	 */
	@Override
	protected String getCacheKey() {
		return "my_company__" + AppContext.getInstance().getLoginUid();
	}

	/**
	 * The reply is delivered through the inherited mHandler rather than a callback created here.
	 */
	@Override
	protected void requestData() {
		ServerApi.getCompany(AppContext.getInstance().getLoginUid(), mHandler);		
	}
	
	/**
	 * The callback gets both this fragment and the company that was sent.
	 */
	private void updateCompany(Company company) {
		ServerApi.changeCompany(company, new UpdateCompanyCallback(this, company));
	}
	
	private void createCompany(Company company) {
		ServerApi.addCompany(company, new CreateCompanyCallback(this, company));
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed editors leave company and the rows untouched.
		if (resultCode == Activity.RESULT_OK) {
			// The submit menu doubles as the "unsaved changes" flag read by onBackPressed, so it
			// is shown only while the company has no id. It is toggled on any OK result, even one
			// the handler below ignores as empty.
			if (isSaved()) {
				setHasOptionsMenu(false);
			} else {
				setHasOptionsMenu(true);
			}
			switch(requestCode) {
			case REQUEST_CODE_EDIT_NAME:
				handleNameResult(data);
				break;
			case REQUEST_CODE_EDIT_INDUSTRY:
				handleIndustryResult(data);
				break;
			case REQUEST_CODE_EDIT_ADVANTAGE:
				handleAdvantageResult(data);
				break;
			case REQUEST_CODE_EDIT_SCALE:
				handleScaleResult(data);
				break;
			case REQUEST_CODE_EDIT_WEBSITE:
				handleWebsiteResult(data);
				break;
			case REQUEST_CODE_EDIT_COMPANY_INTRO:
				handleIntroResult(data);
				break;
			}
		}
	}

	/**
	 * An empty reply is ignored, so these handlers can never clear a field. Unsaved companies only
	 * change locally until submit.
	 */
	private void handleNameResult(Intent data) {
		Bundle bundle = data.getExtras();
		String name = bundle.getString("text_editor_content_key");
		if (!StringUtils2.isEmpty(name)) {
			company.name = name;
			mName.setValue(name);
			if (isSaved()) {
				updateCompany(company);
			}
		}
	}
	private void handleIndustryResult(Intent data) {
		Bundle bundle = data.getExtras();
		// editIndustry sends a list, but the reply is read as a single Industry.
		Industry result = (Industry) bundle.getSerializable("industry_content_key");
		if (result != null) {
			company.industry = result;
			mIndustry.setValue(company.getIndustryFriendly());
			if (isSaved()) {
				updateCompany(company);
			}
		}
	}
	private void handleAdvantageResult(Intent data) {
		Bundle bundle = data.getExtras();
		// An empty selection is ignored like an empty text reply.
		ArrayList<String> result = bundle.getStringArrayList("tag_select_editor_content_key");
		if (result != null && result.size() > 0) {
			company.advantage = result;
			mAdvantage.setValue(company.getAdvantageFriendly());
			if (isSaved()) {
				updateCompany(company);
			}
		}
	}
	
	private void handleScaleResult(Intent data){
		Bundle bundle = data.getExtras();
		String result = bundle.getString("select_editor_value_key");
		if (!StringUtils2.isEmpty(result)) {
			// The value arrives as text; "3" is stored as scale 3, and non-numeric text would make
			// Integer.valueOf throw.
			company.scale = Integer.valueOf(result);
			mScale.setValue(company.getScaleFriendly());
			if (isSaved()) {
				updateCompany(company);
			}
		}
	}
	private void handleWebsiteResult(Intent data) {
		Bundle bundle = data.getExtras();
		String result = bundle.getString("text_editor_content_key");
		if (!StringUtils2.isEmpty(result)) {
			company.website = result;
			mWebsite.setValue(company.website);
			if (isSaved()) {
				updateCompany(company);
			}
		}
	}
	private void handleIntroResult(Intent data) {
		Bundle bundle = data.getExtras();
		String result = bundle.getString("text_editor_content_key");
		if (!StringUtils2.isEmpty(result)) {
			company.intro = result;
			mCompanyIntro.setValue(company.intro);
			if (isSaved()) {
				updateCompany(company);
			}
		}
	}
	/**
	 * Every bound row routes here; an unknown id does nothing.
	 */
	@Override
	@OnClick({R.id.eiv_company_name, R.id.eiv_industry, R.id.eiv_clerk_scale, R.id.eiv_advantage, R.id.eiv_company_intro, R.id.eiv_website})
	public void onClick(View v) {
		
		switch(v.getId()) {
		case R.id.eiv_company_name:
			editName();
			break;
		case R.id.eiv_industry:
			editIndustry();
			break;
		case R.id.eiv_advantage:
			editAdvantage();
			break;
		case R.id.eiv_clerk_scale:
			editScale();
			break;
		case R.id.eiv_website:
			editWebsite();
			break;
		case R.id.eiv_company_intro:
			editIntro();
			break;
		}
	}
	/**
	 * SimpleBackPage constants are shared, so each launcher sets the title right before navigating
	 * or the page keeps the previous editor's title.
	 */
	private void editName() {
		Bundle bundle = new Bundle();
		bundle.putString("text_editor_content_key", company.name);
		bundle.putInt("text_editor_word_limit_key", 20);
		SimpleBackPage.TEXT_EDITOR.setTitle(R.string.company_name);
		Navigator.showSimpleBackForResult(this, REQUEST_CODE_EDIT_NAME, SimpleBackPage.TEXT_EDITOR, bundle);
	}
	/**
	 * The current scale goes out as text, e.g. 0 becomes "0", and returns under the same key for
	 * handleScaleResult.
	 */
	private void editScale() {
		Bundle bundle = new Bundle();
		bundle.putString("select_editor_value_key", String.valueOf(company.scale));
		bundle.putInt("select_editor_catelog_key", 4);
		SimpleBackPage.SELECT_EDITOR.setTitle(R.string.clerk_scale);
		Navigator.showSimpleBackForResult(this, REQUEST_CODE_EDIT_SCALE, SimpleBackPage.SELECT_EDITOR, bundle);
	}
	/**
	 * The editor receives a list holding the current industry, or an empty list when none is set.
	 */
	private void editIndustry() {
		Bundle bundle = new Bundle();
		ArrayList<Industry> value = new ArrayList<Industry>();
		if (company.industry != null) {
			value.add(company.industry);
		}
		bundle.putSerializable("industry_content_key", value);
		SimpleBackPage.INDUSTRY_EDITOR.setTitle(R.string.industry);
		Navigator.showSimpleBackForResult(this, REQUEST_CODE_EDIT_INDUSTRY, SimpleBackPage.INDUSTRY_EDITOR, bundle);
	}
	private void editAdvantage() {
		Bundle bundle = new Bundle();
		// The current advantage list is passed as is and may be null; the editor is given a limit
		// of 8.
		bundle.putStringArrayList("tag_select_editor_content_key", company.advantage);
		bundle.putInt("tag_select_catelog_key", 1);
		bundle.putInt("tag_select_limit_key", 8);
		SimpleBackPage.TAG_SELECT_EDITOR.setTitle(R.string.advantage);
		Navigator.showSimpleBackForResult(this, REQUEST_CODE_EDIT_ADVANTAGE, SimpleBackPage.TAG_SELECT_EDITOR, bundle);
	}
	/**
	 * Website and name share the text editor and its content key, differing in title, word limit
	 * (50 vs 20) and the extra type value.
	 */
	private void editWebsite() {
		Bundle bundle = new Bundle();
		bundle.putString("text_editor_content_key", company.website);
		bundle.putInt("text_editor_word_limit_key", 50);
		bundle.putInt("text_editor_type_key", 2);
		SimpleBackPage.TEXT_EDITOR.setTitle(R.string.website);
		Navigator.showSimpleBackForResult(this, REQUEST_CODE_EDIT_WEBSITE, SimpleBackPage.TEXT_EDITOR, bundle);		
	}
	/**
	 * Intro allows 200 words shown over 6 lines.
	 */
	private void editIntro() {
		Bundle bundle = new Bundle();
		bundle.putString("text_editor_content_key", company.intro);
		bundle.putInt("text_editor_word_limit_key", 200);
		bundle.putInt("text_editor_line_num_key", 6);
		SimpleBackPage.TEXT_EDITOR.setTitle(R.string.company_intro);
		Navigator.showSimpleBackForResult(this, REQUEST_CODE_EDIT_COMPANY_INTRO, SimpleBackPage.TEXT_EDITOR, bundle);
	}
	
	/**
	 * A non-empty id means the server already has the company; this decides between updating
	 * immediately and waiting for submit.
	 */
	private boolean isSaved() {
		return !StringUtils2.isEmpty(company.id);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.submit_menu, menu);
	}

	 /**
	  * Checks run in order: a non-empty message from checkedRequired names the missing field in a
	  * toast, then no network gives a toast, and only then is the company created or updated.
	  * Other menu items go to the superclass.
	  */
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		 boolean consume = true;
		 if (item.getItemId() == R.id.public_menu_send) {
			 String checked = company.checkedRequired();
			 if (!StringUtils2.isEmpty(checked)) {
				 AppContext.showToast(String.format("请填写%s", checked));
			 } else if (!NetworkUtils.hasInternet()) {
				 AppContext.showToast(R.string.tip_no_internet);
			 } else if (StringUtils2.isEmpty(company.getId())) {
				 createCompany(company);
			 } else {
				 updateCompany(company);
			 }
		 } else {
			 consume = super.onOptionsItemSelected(item);
		 }
		 return consume;
	 }
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_my_company;
	}

	/**
	 * Returning true consumes the back press; the confirm dialog's DiscardEditListener decides
	 * what happens when the user chooses to discard.
	 */
	@Override
	public boolean onBackPressed() {
		boolean intercepted = false;
		if (hasOptionsMenu()) {
			DialogUtils.getConfirmDialog(getActivity(), "您还没保存刚才填写的公司信息,确定要放弃保存吗", new DiscardEditListener(this)).show();	
			intercepted = true;
		}
		return intercepted;
	}
	
}
