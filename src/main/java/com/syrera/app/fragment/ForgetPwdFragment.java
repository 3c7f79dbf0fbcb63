/*
 * Lets a user reset a forgotten password with a mobile number and a verification code.
 * onCreateView inflates the layout and binds the fields, and both buttons route through onClick.
 * The code button checks connectivity and the mobile field, starts a 60-second countdown on the
 * button and calls ServerApi.sendValidCode. The change button validates all four fields and calls
 * ServerApi.changePwd. The running countdown is held in a field so onDestroyView can cancel it.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.util.StringUtils2;

/**
 * forget password fragment
 */
public class ForgetPwdFragment extends BaseFragment {

    @Bind(R.id.et_mobile)
    EditText mobile;
    @Bind(R.id.et_valid_code)
    EditText validCode;
    @Bind(R.id.et_password)
    EditText password;
    @Bind(R.id.et_password_re)
    EditText passwordRe;
    @Bind(R.id.btn_valid_code)
    Button btnValidCode;

    /**
     * Null until the code button has passed its checks once; afterwards it refers to the most
     * recently started countdown.
     */
    private ValidCodeTimer countDownTimer;

    @Override
    public View onCreateView (LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_pwd, container, false);
        // Binding comes before initViews and initData so the @Bind fields are already set when
        // those run.
        ButterKnife.bind(this, view);
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void initViews (View view) {
    }

    @Override
    public void initData () {
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case 1:
                    if (!StringUtils2.isEmpty(bundle.getString("text_editor_content_key"))) {
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    @OnClick({R.id.btn_change, R.id.btn_valid_code})
    public void onClick (View view) {
        switch (view.getId()) {
            case R.id.btn_change:
                resetPassword();
                break;
            case R.id.btn_valid_code:
                requestValidCode();
                break;
        }
    }

    /**
     * Checks stop at the first failure, in this order: connectivity, then each empty field in
     * screen order with focus moved to it, then an exact match of the two passwords. Only when all
     * pass is changePwd sent, taking mobile, new password and code in that argument order, with
     * ForgetPwdResetHandler receiving the reply.
     */
    private void resetPassword () {
        if (!NetworkUtils.hasInternet()) {
            AppContext.showToast(R.string.tip_no_internet);
            return;
        }
        if (mobile.length() == 0) {
            AppContext.showToast("请输入手机号");
            mobile.requestFocus();
            return;
        }
        if (validCode.length() == 0) {
            AppContext.showToast("请输入验证码");
            validCode.requestFocus();
            return;
        }
        if (password.length() == 0) {
            AppContext.showToast("请输入新密码");
            password.requestFocus();
            return;
        }
        if (passwordRe.length() == 0) {
            AppContext.showToast("请输入确认密码");
            passwordRe.requestFocus();
            return;
        }
        if (!password.getText().toString().equals(passwordRe.getText().toString())) {
            AppContext.showToast("密码不匹配");
            return;
        }
        ServerApi.changePwd(mobile.getText().toString(), password.getText().toString(), validCode.getText().toString(), new ForgetPwdResetHandler(this));
    }

    /**
     * Unlike resetPassword, an empty mobile is reported as an inline error on the field rather
     * than as a toast.
     */
    private void requestValidCode () {
        if (!NetworkUtils.hasInternet()) {
            AppContext.showToast(R.string.tip_no_internet);
            return;
        }
        if (mobile.length() == 0) {
            mobile.setError("请输入手机号");
            mobile.requestFocus();
            return;
        }
        // 60000 ms in total with 1000 ms ticks counts the button label down from about 60 seconds.
        // The timer starts before the request is sent, so the button stays unclickable whatever
        // the send returns.
        countDownTimer = new ValidCodeTimer(60000, 1000);
        countDownTimer.start();
        ServerApi.sendValidCode(mobile.getText().toString(), new ForgetPwdCodeHandler(this));
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
        // Cancelling stops further onTick and onFinish calls from writing to btnValidCode once the
        // view is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Keeps btnValidCode unclickable while it runs, then restores the request label and
     * clickability when it finishes.
     */
    class ValidCodeTimer extends CountDownTimer {

        public ValidCodeTimer (long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish () {
            btnValidCode.setText("获取验证码");
            btnValidCode.setClickable(true);
        }

        @Override
        public void onTick (long millisUntilFinished) {
            btnValidCode.setClickable(false);
            // Integer division rounds the remaining time down, so 59500 ms shows as 59.
            btnValidCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }
}
