/*
 * Registration screen where the user enters a name, mobile number, password and SMS code, asks the
 * server for the code, then submits. requestValidCode checks the network and the mobile field,
 * starts a 60-second ValidCodeTimer that locks the code button, and sends the request. submitReg
 * runs validateInput and, only if that passes, copies the four fields and calls
 * ServerApi.userRegister. Server replies come back through regHandler and validCodeHandler into
 * handleRegResult and showValidCodeError. On success the timer is stopped and the entered user
 * name is returned to the caller with RESULT_OK.
 */
package com.syrera.app.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseActivity;
import com.syrera.app.bean.Result;
import com.syrera.app.util.AppSettings;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.util.StringUtils2;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 注册页面
 *
 */
public class RegActivity extends BaseActivity {
	protected static final String tag = RegActivity.class.getSimpleName();
	@Bind(R.id.et_password)
	EditText mEtPassword;
	@Bind(R.id.et_username)
	EditText mEtUserName;
	@Bind(R.id.et_mobile)
	EditText mEtMobile;
	@Bind(R.id.et_valid_code)
	EditText mEtValidCode;
	@Bind(R.id.btn_valid_code)
	Button mBtnValidCode;
	private ValidCodeTimer validCodeTimer;
	private final int mode = 0;

	/**
	 * 用户名
	 */
	private String userName = "";

	/**
	 * 密码
	 */
	private String password = "";

	private String mobile = "";

	private String validCode = "";

	/**
	 * Both handlers are built once per activity, with a reference to it, and are reused for every
	 * request.
	 */
	private final AsyncHttpResponseHandler regHandler = new RegResultHandler(this);
	private final AsyncHttpResponseHandler validCodeHandler = new ValidCodeResultHandler(this);



	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
	}



	/**
	 * 处理注册结果
	 *
	 * @param res 结果Bean
	 */
	void handleRegResult(Result res) {
		// Cancelling the countdown on success keeps onTick and onFinish from touching the button
		// after finish.
		if (res.OK()) {
			if (validCodeTimer != null) {
				validCodeTimer.cancel();
			}
			AppContext.showToast("恭喜您,帐号注册成功了!请登录"); // 注册成功
			Intent intent = new Intent();
			// The caller receives the typed user name under the key userName, read from the field
			// rather than from the userName copy.
			intent.putExtra("userName", mEtUserName.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
		} else {
			AppContext.showToast(res.getErrorMessage());
		}
	}

	/**
	 * 处理验证码结果
	 *
	 * @param res 结果Bean
	 */
	void showValidCodeError(Result res) {
		if (!res.OK()) {
			AppContext.showToast(res.getErrorMessage());
		}
		return;
	}

	/**
	 * 提交注册
	 */
	private void submitReg() {
		// validateInput returns true when the input is bad, so the request is sent only when it
		// returns false. The fields are copied only after validation passes.
		if (!validateInput()) {
			userName = mEtUserName.getText().toString();
			mobile = mEtMobile.getText().toString();
			password = mEtPassword.getText().toString();
			validCode = mEtValidCode.getText().toString();
			// 提交注册信息
			showProgressDialog(R.string.progress_reg);
			ServerApi.userRegister(userName, mobile, password, validCode, regHandler);
		}
	}

	/**
	 * 获取验证码
	 */
	private void requestValidCode() {
		if (!NetworkUtils.hasInternet()) {
			AppContext.showToast(R.string.tip_no_internet); // 断网
			return;
		}

		// 检查电话号是否填写
		if (mEtMobile.length() == 0) {
			AppContext.showToast("请输入手机号");
			mEtMobile.requestFocus();
			return;
		}
		// 获取验证码并启动倒计时
		validCodeTimer = new ValidCodeTimer(60000, 1000);

		validCodeTimer.start();

		// 发请求给服务器,获取验证码
		mobile = mEtMobile.getText().toString();
		AppContext.showToast("验证码已发送到您的手机");
		ServerApi.sendValidCode(mobile, validCodeHandler);

	}

	/**
	 * 验证用户输入
	 *
	 * @return 输入有误时为true
	 */
	private boolean validateInput() {

		// The checks run in a fixed order and stop at the first failure, so only one toast shows
		// and focus moves to that field. For example, a two-letter name fails the length check
		// even when the password is also too short.
		if (!NetworkUtils.hasInternet()) {
			AppContext.showToast(R.string.tip_no_internet); // 断网
			return true;
		}

		// 检查用户名是否填写
		if (mEtUserName.length() < 3) {
			AppContext.showToast("用户名不能少于3个字符");
			mEtUserName.requestFocus();
			return true;
		}
		// 检查用户名是否包含非法字符
		if (StringUtils2.containsIllegalChars(mEtUserName.getText().toString())) {
			AppContext.showToast("含有非法字符");
			mEtUserName.requestFocus();
			return true;
		}

		// 检查电话号是否填写
		if (mEtMobile.length() == 0) {
			AppContext.showToast("请输入手机号");
			mEtMobile.requestFocus();
			return true;
		}
		// 检查密码是否填写
		if (mEtPassword.length() < 6) {
			AppContext.showToast("密码不能少于6字符");
			mEtPassword.requestFocus();
			return true;
		}
		// 检查是否填写验证码
		if (mEtValidCode.length() == 0) {
			AppContext.showToast("请输入验证码");
			mEtValidCode.requestFocus();
			return true;
		}

		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_reg;
	}

	@Override
	protected int getTitleRes() {
		return R.string.reg;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	class ValidCodeTimer extends CountDownTimer {

		public ValidCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mBtnValidCode.setText("获取验证码");
			mBtnValidCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Setting clickable on every tick keeps the button locked for the whole countdown;
			// onFinish unlocks it.
			mBtnValidCode.setClickable(false);
			mBtnValidCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}

	}

	@OnClick({ R.id.btn_valid_code, R.id.btn_reg })
	@Override
	public void onClick(View v) {
		AppSettings.log(tag, "onClick");
		// Both buttons reach this method through the @OnClick binding, and the view id decides
		// which flow runs.
		switch (v.getId()) {
			// 获取验证码
			case R.id.btn_valid_code:
				requestValidCode();
				break;
			case R.id.btn_reg:
				submitReg();
				break;
		}
	}

}
