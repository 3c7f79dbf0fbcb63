/*
 * Lets the user sign in to an outside job website to import a resume. onCreate reads the site key
 * from the activity intent and prepares an image loader. onCreateView binds the form and names the
 * page after the site, and initViews creates a LoginHelper for that site. The send menu item
 * checks the form before handing account, password and valid code to loginHelper.login, and
 * tapping the valid-code image asks loginHelper for a new code.
 */
package com.syrera.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.base.BaseActivity;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.bean.SelectList;
import com.syrera.app.helper.LoginHelper;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.BitmapDisplayer;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.util.StringUtils2;

import java.lang.reflect.Field;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapConfig;
import org.kymjs.kjframe.http.HttpConfig;

public class ResumeImportFragment extends BaseFragment {

	protected static final String TAG = ResumeImportFragment.class
			.getSimpleName();

	@Bind(R.id.et_username)
	EditText mUsername;
	@Bind(R.id.et_password)
	EditText mPassword;
	@Bind(R.id.et_valid_code)
	EditText mValidCode;
	@Bind(R.id.iv_valid_code)
	ImageView mIvValidCode;

	@Bind(R.id.rl_valid_code)
	RelativeLayout mRlValidCode;

	@Bind(R.id.error_layout)
	EmptyLayout emptyLayout;

	LoginHelper loginHelper;
	KJBitmap bitmapLoader;

	private String jobWebsite;

	/**
	 * Finds the site's display name by matching jobWebsite against each entry's value. A null or
	 * unknown key matches nothing and yields the default title.
	 */
	private String getTitle() {
		for (SelectList.SelectEntity entity : SelectList.getJobWebsiteList()) {
			if (entity.value.equals(jobWebsite)) {
				return entity.name;
			}
		}
		return "导入简历";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_resume_import,
				container, false);
		// Binding must happen before initViews and before any field such as mRlValidCode is read.
		ButterKnife.bind(this, view);
		// Nothing loads on this page, so the cover stays hidden.
		emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

		initViews(view);

		((BaseActivity) getActivity()).setActionBarTitle(getTitle());

		return view;
	}

	@Override
	public void initViews(View view) {
		// loginHelper stays null when no site key was passed.
		if (!StringUtils2.isEmpty(jobWebsite)) {
			loginHelper = LoginHelper.create(jobWebsite, getContext(),
					new ValidCodeCallback(this));
		}
	}

	@OnClick({ R.id.iv_valid_code })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_valid_code:
			loginHelper.refreshValidCode();
			break;
		default:
			break;
		}
	}

	/**
	 * onCreate runs before onCreateView, so jobWebsite is set by the time getTitle and initViews
	 * use it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		Bundle args = intent.getBundleExtra("BUNDLE_KEY_ARGS");
		// args is read without a null check, so the activity must be started with a
		// BUNDLE_KEY_ARGS bundle. setHasOptionsMenu makes onCreateOptionsMenu add the send item.
		jobWebsite = args.getString("type");
		setHasOptionsMenu(true);

		// 设置图片加载方式
		final HttpConfig config = new HttpConfig();
		bitmapLoader = new KJBitmap();

		try {
			// KJBitmap's private displayer field is replaced by reflection with a BitmapDisplayer
			// of a custom size. If the field lookup or the set throws, the stack trace is printed
			// and the loader keeps its own displayer.
			Field displayerField = bitmapLoader.getClass().getDeclaredField("displayer");
			displayerField.setAccessible(true);

			BitmapDisplayer displayer = new BitmapDisplayer(config,
					new BitmapConfig());

			// Example: a screen 1080 pixels wide gives width 540 and height 270, which are passed
			// as width, width, height, height.
			int width = NetworkUtils.getDisplayMetrics().widthPixels / 2;
			int height = width / 2;
			displayer.setSize(width, width, height, height);

			displayerField.set(bitmapLoader, displayer);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.submit_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.public_menu_send) {
			// The checks run in order account, password, then valid code. The first empty field
			// gets focus and a toast, and returning true consumes the tap without logging in.
			if (StringUtils2.isEmpty(mUsername.getEditableText().toString())) {
				mUsername.requestFocus();
				AppContext.showToast("请填写帐号");
				return true;
			}
			if (StringUtils2.isEmpty(mPassword.getEditableText().toString())) {
				mPassword.requestFocus();
				AppContext.showToast("请填写密码");
				return true;
			}
			// The valid code is required only while its row is visible, but login receives the
			// field's text either way.
			if (mRlValidCode.getVisibility() == View.VISIBLE) {
				if (StringUtils2.isEmpty(mValidCode.getEditableText().toString())) {
					mValidCode.requestFocus();
					AppContext.showToast("请填写验证码");
					return true;
				}
			}
			loginHelper.login(
					2,
					mUsername.getEditableText().toString(),
					mPassword.getEditableText().toString(),
					mValidCode.getEditableText().toString());
			return super.onOptionsItemSelected(item);
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void refreshView() {
	}

}
