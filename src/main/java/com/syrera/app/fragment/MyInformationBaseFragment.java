/*
 * Lets the logged-in user view and edit base profile data: real name, sex, cities, positions and a
 * real-name certification entry. The user field starts as AppContext's login user in onCreate and
 * is bound in onViewCreated. A reload through requestData and parseUser replaces it via
 * onDataLoaded and bindUser. Each field opens an editor page for a result with its own request
 * code. onActivityResult sends the returned Bundle to a handler that updates the shared user and
 * its view. Once hasBaseInfo is true, each edit is sent alone through updateUserField; before
 * that, a submit menu appears and sends all four fields together.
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
import com.syrera.app.bean.City;
import com.syrera.app.bean.Position;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.bean.User;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.util.StringUtils2;
import com.syrera.app.widget.EditableItemView;
import com.syrera.app.widget.IconButton;

import java.util.ArrayList;

public class MyInformationBaseFragment extends BaseRequestableFragment {

	protected static final String TAG = MyInformationBaseFragment.class
			.getSimpleName();

	@Bind(R.id.eiv_realName)
	EditableItemView mRealName;

	@Bind(R.id.eiv_sex)
	EditableItemView mSex;

	@Bind(R.id.eiv_city)
	EditableItemView mCity;

	@Bind(R.id.eiv_position)
	EditableItemView mPosition;

	@Bind(R.id.ib_realname_cert)
	IconButton mBtnRealNameCert;

	/**
	 * Every result handler and the submit menu share this object and change it in place. It is set
	 * in onCreate and replaced by bindUser.
	 */
	private User user;

	private void handleCertResult(Intent data) {

	}

	private void updateUserField(final String fieldName, final Object value,
			final User user) {
		// When there is no connection, only a toast is shown and nothing is queued, even though
		// the caller has already changed user and the view.
		if (!NetworkUtils.hasInternet()) {
			AppContext.showToast(R.string.tip_no_internet);
		} else {
			ServerApi.changeUserInfo(user.userId, fieldName, value,
					new UserUpdateCallback(this, user));
		}
	}

	private void handleSexResult(Intent data) {
		final Bundle bundle = data.getExtras();
		final String result = bundle.getString("select_editor_value_key");

		// The key matches the one openSexEditor fills. An empty result leaves both user and the
		// view unchanged.
		if (!StringUtils2.isEmpty(result)) {
			this.user.sex = result;
			mSex.setValue(result);
			if (isBaseInfoComplete()) {
				updateUserField("sex", result, user);
			}
		}
	}

	private void submitUserInfo(final User user) {
		if (!NetworkUtils.hasInternet()) {
			AppContext.showToast(R.string.tip_no_internet);
		} else {
			// All four base fields go in one call, and UserSubmitCallback gets this fragment and
			// the user.
			ServerApi.addUserBaseInfo(user.userId, user.realName, user.sex,
					user.position, user.city, new UserSubmitCallback(this,
							user));
		}
	}

	private void handleRealNameResult(Intent data) {
		final Bundle bundle = data.getExtras();
		final String result = bundle.getString("text_editor_content_key");
		if (!StringUtils2.isEmpty(result)) {
			this.user.realName = result;
			mRealName.setValue(result);
			if (isBaseInfoComplete()) {
				updateUserField("realName", result, user);
			}
		}
	}

	private void handleCityResult(Intent data) {
		final Bundle bundle = data.getExtras();

		@SuppressWarnings("unchecked")
		final ArrayList<City> result = (ArrayList<City>) bundle
				.getSerializable("city_content_key");

		// A null list is ignored, but an empty list is accepted and stored. The view shows
		// getCityFriendly() instead of the raw list.
		if (result != null) {
			this.user.city = result;
			mCity.setValue(this.user.getCityFriendly());
			if (isBaseInfoComplete()) {
				updateUserField("city", this.user.city, user);
			}
		}
	}

	private void handlePositionResult(Intent data) {
		final Bundle bundle = data.getExtras();
		@SuppressWarnings("unchecked")
		final ArrayList<Position> result = (ArrayList<Position>) bundle
				.getSerializable("position_content_key");
		if (result != null) {
			this.user.position = result;
			mPosition.setValue(this.user.getPositionFriendly());
			if (isBaseInfoComplete()) {
				updateUserField("position", this.user.position, user);
			}
		}
	}

	private boolean isBaseInfoComplete() {
		// This flag decides the mode: per-field updates when true, and the one-time submit menu in
		// onActivityResult when false.
		return this.user.hasBaseInfo;
	}

	private void openRealNameEditor() {
		// The editor's start value comes from AppContext's login user, not from this.user.
		final User user = AppContext.getInstance().getLoginUser();
		final Bundle bundle = new Bundle();
		bundle.putString("text_editor_content_key", user.realName);
		// The text editor receives a limit of 10 under the word-limit key.
		bundle.putInt("text_editor_word_limit_key", 10);
		SimpleBackPage.TEXT_EDITOR.setTitle(R.string.realName);
		// Request codes 1001, 1002, 1004 and 1005 are used by the openers here and must match the
		// switch in onActivityResult.
		Navigator.showSimpleBackForResult(this, 1001,
				SimpleBackPage.TEXT_EDITOR, bundle);
	}

	private void openSexEditor() {
		final User user = AppContext.getInstance().getLoginUser();
		final Bundle bundle = new Bundle();
		bundle.putString("select_editor_value_key",
				user.sex);
		bundle.putInt("select_editor_num_key",
				1);
		bundle.putInt("select_editor_catelog_key",
				1);
		SimpleBackPage.SELECT_EDITOR.setTitle(R.string.sex);
		Navigator.showSimpleBackForResult(this, 1002,
				SimpleBackPage.SELECT_EDITOR, bundle);
	}

	private void openCityEditor() {
		final User user = AppContext.getInstance().getLoginUser();
		final Bundle bundle = new Bundle();
		bundle.putSerializable("city_content_key", user.getCity());

		// The city picker receives a limit of 3; the position editor below receives the same
		// number.
		bundle.putInt("city_num_limit",
				3);
		SimpleBackPage.CITY_EDITOR.setTitle(R.string.city_interest);
		Navigator.showSimpleBackForResult(this, 1004,
				SimpleBackPage.CITY_EDITOR, bundle);
	}

	private void openPositionEditor() {
		final User user = AppContext.getInstance().getLoginUser();
		final Bundle bundle = new Bundle();
		bundle.putSerializable("position_content_key",
				user.getPosition());

		bundle.putInt("position_num_limit",
				3);
		SimpleBackPage.POSITION_EDITOR.setTitle(R.string.position);
		Navigator.showSimpleBackForResult(this, 1005,
				SimpleBackPage.POSITION_EDITOR, bundle);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_my_information_base;
	}

	@Override
	protected Object parseResponse(byte[] responseBytes) throws Exception {
		return parseUser(responseBytes);
	}

	protected void bindUser(final User user) {

		// Only non-null values are written, so a view keeps its earlier text when a field is
		// missing.
		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		this.user = user;
		if (this.user.realName != null) {
			mRealName.setValue(this.user.realName);
		}
		if (this.user.sex != null) {
			mSex.setValue(this.user.sex);
		}

		if (this.user.city != null) {
			mCity.setValue(this.user.getCityFriendly());
		}

		if (this.user.position != null) {
			mPosition.setValue(this.user.getPositionFriendly());
		}

		// The certification button is only ever made visible here, never hidden.
		if (!StringUtils2.isEmpty(this.user.realName)) {
			this.mBtnRealNameCert.setVisibility(View.VISIBLE);
		}
		// After certification, name and sex become read-only, while city and position stay
		// editable.
		if (this.user.hasRealNameCert) {
			this.mRealName.setEditable(false);
			this.mSex.setEditable(false);
			this.mBtnRealNameCert.setText("已实名认证");
		}
	}

	@Override
	protected void onDataLoaded(Object data) {
		bindUser((User) data);
	}

	protected User parseUser(byte[] responseData) throws Exception {
		final Gson gson = User.createGson();

		User user = null;
		// The reply is decoded as UTF-8, and result.data is then parsed into a User with the same
		// Gson. A not-logged-in reply opens login and finishes the activity. Any other failure
		// returns null as well.
		String jsonStr = new String(responseData, "utf-8");
		final Result result = gson.fromJson(jsonStr, Result.class);
		if (result != null) {
			if (result.OK()) {
				user = gson.fromJson(result.data, User.class);
			} else if (result.noLogin()) {
				Navigator.showLogin(getActivity());
				getActivity().finish();
			}
		}
		return user;
	}

	@Override
	protected boolean hasInviteId() {
		// This is true only until a user has been set.
		return this.user == null;
	}

	@Override
	protected void requestData() {
		final String userId = AppContext.getInstance().getLoginUid();
		ServerApi.getUserInfo(userId, this.mHandler);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from cancelled editors are ignored entirely.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1001:
				handleRealNameResult(data);
				break;
			case 1002:
				handleSexResult(data);
				break;
			case 1003:
				handleCertResult(data);
				break;
			case 1004:
				handleCityResult(data);
				break;
			case 1005:
				handlePositionResult(data);
				break;
			default:
				break;

			}

			// 基本资料未提交时显示提交菜单
			if (!isBaseInfoComplete()) {
				// The submit menu is turned on once and is not turned off anywhere in this class.
				if (!hasOptionsMenu()) {
					setHasOptionsMenu(true);
				}
			}
		}
	}

	@Override
	@OnClick({R.id.eiv_realName,R.id.eiv_sex, R.id.ib_realname_cert, R.id.eiv_city, R.id.eiv_position})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eiv_realName:
			this.openRealNameEditor();
			break;
		case R.id.eiv_sex:
			this.openSexEditor();
			break;
		case R.id.eiv_position:
			this.openPositionEditor();
			break;
		case R.id.eiv_city:
			this.openCityEditor();
			break;
		case R.id.ib_realname_cert:
			Navigator.showRealNameCert(getActivity());
			break;
		default:
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be set before onViewCreated, which binds it without waiting for the network.
		this.user = AppContext.getInstance().getLoginUser();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.submit_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.public_menu_send:
			// Fields are checked in the order name, sex, position, city. The first one missing
			// shows a toast, and nothing is sent.
			if (StringUtils2.isEmpty(this.user.realName)) {
				AppContext.showToast("请填写您的真实名称");
			} else if (StringUtils2.isEmpty(this.user.sex)) {
				AppContext.showToast("请选择您的性别");
			} else if (this.user.position == null) {
				AppContext.showToast("请选择您感兴趣的职位");
			} else if (this.user.city == null) {
				AppContext.showToast("请选择您关注的城市");
			} else {
				this.submitUserInfo(this.user);
			}
			break;
		default:
			break;

		}

		// This returns true for every item, including items not handled here.
		return true;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A null login user stays unbound until the reply from requestData arrives.
		if (this.user != null) {
			this.bindUser(this.user);
		}
	}
}
