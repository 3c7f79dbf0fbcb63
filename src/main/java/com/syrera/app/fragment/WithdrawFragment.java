/*
 * Runs the withdrawal form for one payout account. onCreate takes the account from the host
 * activity's intent arguments. onCreateView binds the views, and initViews fills in the account
 * rows and requests the wallet. submitWithdraw validates the typed amount and password before
 * sending a withdrawal request. The account gates the whole screen: without it, an error layout is
 * shown and nothing is loaded. wallet starts as null, and submitWithdraw does nothing while it is
 * still null. Server replies go to WithdrawLoadHandler and WithdrawSubmitHandler, each given this
 * fragment.
 */
package com.syrera.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.cache.CacheManager;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.bean.User;
import com.syrera.app.bean.Wallet;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.EncryptUtil;
import com.syrera.app.util.StringUtils2;

/**
 * 提现申请页面
 */
public class WithdrawFragment extends BaseFragment {
    protected static final String TAG = WithdrawFragment.class.getSimpleName();

    @Bind(R.id.tv_money) TextView mMoney;
    @Bind(R.id.tv_account_type) TextView mAccountType;
    @Bind(R.id.tv_account) TextView mAccount;
    @Bind(R.id.et_withdraw_money) EditText mEtWithdrawMoney;
    @Bind(R.id.et_password) EditText mPassword;
    @Bind(R.id.btn_submit) Button bSubmit;

    @Bind(R.id.error_layout) EmptyLayout emptyLayout;

    /**
     * Payout account read in onCreate; it is null when the arguments lack it.
     */
    Wallet.PayAccount payAccount = null;
    Wallet wallet = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw, container, false);
        // Binding must come before initViews, which writes to the bound rows and to emptyLayout.
        ButterKnife.bind(this, view);
        initViews(view);
        refreshView();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from the activity's intent bundle under BUNDLE_KEY_ARGS, not from the
        // fragment's own arguments; the account is stored there as a Serializable under the key
        // account.
        Bundle args = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        payAccount =  (Wallet.PayAccount) args.getSerializable("account");
    }

    @Override
    public void initViews(View view) {

        // With no account, show NETWORK_ERROR and stop. The account rows stay blank and no
        // wallet request is sent.
        if(payAccount == null){
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            return;
        }

        // Hiding the error layout reveals the form when an account is present.
        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mAccountType.setText(payAccount.thirdPayName);
        // Example: account 123 with real name X shows as 123(X).
        mAccount.setText(String.format("%s(%s)", payAccount.account, payAccount.realName));

        loadWallet();
    }


    private void loadWallet(){
        String uid = AppContext.getInstance().getLoginUid();
        // The uid is the logged-in user's id from AppContext.
        ServerApi.getMyWallet(uid, new WithdrawLoadHandler(this));
    }

    /**
     * Drops the bill cache entry before closing the host activity, so a later read of that key
     * finds nothing from before the withdrawal.
     */
    final void clearBillCacheAndFinish(){
        //更新一下账单
        CacheManager.remove("my_bill_key");
        getActivity().finish();
    }

    /**
     * Checks run in a fixed order: amount present, balance loaded, amount a number, balance
     * positive, amount within balance, password present. Only then is the request sent.
     */
    public void submitWithdraw(){

        if(mEtWithdrawMoney.length() == 0){
            AppContext.showToast("请填写提现金额");
            mEtWithdrawMoney.requestFocus();
            return;
        }

        // The balance is parsed from the text shown in mMoney, which holds a plain number once the
        // wallet load has set wallet; until then a tap does nothing.
        if (wallet == null) {
            return;
        }
        Double balance = Double.valueOf(mMoney.getText().toString());
        Double withdrawMoney;
        try {
            // Text such as 12a, or a lone dot, throws NumberFormatException and is reported as a
            // wrong amount.
            withdrawMoney = Double.valueOf(mEtWithdrawMoney.getText().toString());
        } catch (NumberFormatException e) {
            AppContext.showToast("请填写正确的金额");
            mEtWithdrawMoney.requestFocus();
            return;
        }

        // The balance is checked only after the amount parses, so a malformed amount is reported
        // even when the wallet is empty.
        if(balance <= 0){
            AppContext.showToast("钱包没余额可提现");
            return;
        }

        // Example: with 100.5 shown in mMoney, an input of 100.5 passes because only amounts
        // strictly greater are rejected; an input of 120 shows the limit of 100.5.
        if(withdrawMoney > balance){
            AppContext.showToast("提现金额不能大于"+balance+"元");
            return;
        }

        if (StringUtils2.isEmpty(mPassword.getText().toString())) {
            AppContext.showToast("请填写您的登录密码");
            return;
        }

        User user = AppContext.getInstance().getLoginUser();

        // Showing the wait dialog and disabling submit before the request keeps another tap from
        // sending a second request while this one is pending.
        showWaitDialog("提交中...");
        bSubmit.setEnabled(false);

        //装换成服务器密码
        final String password = mPassword.getText().toString();
        // Only the output of EncryptUtil.encrypt is passed to the request, not the typed text.
        String encryptedPassword = EncryptUtil.encrypt(password);



        // Sends the logged-in user's id, the encrypted password, the payout account's id and the
        // parsed amount as a double.
        ServerApi.applyWithdraw(user.userId,
                encryptedPassword,
                payAccount.id,
                withdrawMoney, new WithdrawSubmitHandler(this));

    }

    @Override
    public void refreshView() {

    }

    @OnClick(R.id.btn_submit)
    @Override
    public void onClick(View view) {
        // Only btn_submit starts a withdrawal; any other view id passed in is ignored.
        switch (view.getId()){
            case R.id.btn_submit:
                submitWithdraw();
                break;
        }
    }

}
