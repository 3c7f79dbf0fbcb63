/*
 * Screen for either adding a guarantee amount to a reward (type 1) or cancelling an existing
 * guarantee (type 2), chosen by arguments from the launching activity's intent. onCreate reads
 * those arguments. onCreateView binds the views and calls initViews, which checks the arguments
 * and sets the form up for the chosen type. In the add form it also shows a loading state and
 * requests the user's wallet. On submit, each path checks its inputs in a fixed order, shows a
 * wait dialog, disables the button, and calls ServerApi with the encrypted login password, passing
 * this fragment to a handler. finishWithResult clears two cache entries and closes the activity
 * with RESULT_OK.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.cache.CacheManager;
import com.syrera.app.base.BaseActivity;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.bean.User;
import com.syrera.app.bean.Wallet;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.EncryptUtil;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.StringUtils2;

/**
 * 类说明 ：补充赏金
 */
public class AssureAddFragment extends BaseFragment {

    protected static final String TAG = AssureAddFragment.class.getSimpleName();

    @Bind(R.id.ll_money)
    LinearLayout mllMoney;

    @Bind(R.id.tv_money)
    TextView mMoney;

    @Bind(R.id.tv_recharge_tip)
    TextView mRechargeTip;

    @Bind(R.id.tv_title)
    TextView mTitle;

    @Bind(R.id.tv_bounty)
    TextView mBounty;

    @Bind(R.id.et_bounty)
    EditText mEtBounty;

    @Bind(R.id.et_password)
    EditText mPassword;

    @Bind(R.id.btn_submit)
    Button bSubmit;

    @Bind(R.id.error_layout)
    EmptyLayout emptyLayout;

    String title = null;

    String rewardId = null;

    String assureId = null;

    /**
     * For type 1 this is the smallest amount the user may enter. For type 2 it is the amount being
     * cancelled.
     */
    double bounty = 0;

    /**
     * Null until assigned; hasInsufficientBalance reads it, so it must be set before an add is
     * submitted.
     */
    Wallet wallet = null;

    // 操作类型
    int type = 0;

    /**
     * Arguments come from the host activity's intent under "BUNDLE_KEY_ARGS", not from the
     * fragment's own arguments. Missing keys read as null or 0, which initViews then rejects.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle b = getActivity().getIntent().getBundleExtra(
                "BUNDLE_KEY_ARGS");
        title = b.getString("title");
        bounty = b.getDouble("bounty");
        rewardId = b.getString("rewardId");
        assureId = b.getString("assureId");
        type = b.getInt("type");
    }

    private void loadWallet() {
        final String userId = AppContext.getInstance().getLoginUid();
        ServerApi.getMyWallet(userId, new AssureAddWalletHandler(this));
    }

    /**
     * 钱包余额是否不足
     */
    final boolean hasInsufficientBalance(double amount) {
        // noMoney() is checked first. Otherwise, for example, a balance of 50 and an amount of 80
        // gives true.
        return  wallet.noMoney() || amount > wallet.money;
    }

    @Override
    public void initViews(View root) {
        // A missing title or id, or a bounty of zero or less, shows NETWORK_ERROR and leaves the
        // form unfilled. Any type other than 1 or 2 skips these checks and takes the add branch
        // below.
        if (type == 1
                && (StringUtils2.isEmpty(title) || StringUtils2.isEmpty(rewardId) || bounty <= 0)) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            return;
        } else if (type == 2
                && (StringUtils2.isEmpty(title) || StringUtils2.isEmpty(assureId) || bounty <= 0)) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            return;
        }

        mTitle.setText(title);
        if (type == 2) {
            // The cancel form has nothing to load, so the overlay is hidden at once and the fixed
            // amount is shown with two decimals, for example 12.5 becomes "12.50 元".
            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mllMoney.setVisibility(View.GONE);
            bSubmit.setText(R.string.assure_cancel);
            mBounty.setVisibility(View.VISIBLE);
            mBounty.setText(String.format("%.2f 元", bounty));
            ((BaseActivity) getActivity()).setActionBarTitle(R.string.assure_cancel);
        } else {
            // The add form turns on the options menu, fills in the minimum amount as editable text
            // (for example 10.0 becomes "10.0"), and keeps the loading overlay up while the wallet
            // is requested.
            setHasOptionsMenu(true);
            mRechargeTip.setOnClickListener(this);
            mEtBounty.setVisibility(View.VISIBLE);
            mEtBounty.setText(String.valueOf(bounty));
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            loadWallet();
        }
    }

    @Override
    public void refreshView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_assure_add, container, false);
        ButterKnife.bind(this, root);
        initViews(root);
        refreshView();
        return root;
    }

    /**
     * 按钮提交
     */
    @OnClick({R.id.btn_submit, R.id.tv_recharge_tip})
    @Override
    public void onClick(View v) {
        // Submit runs the add or cancel flow according to type, and the recharge tip opens the
        // recharge page.
        switch (v.getId()) {
            case R.id.btn_submit:
                if (type == 1) {
                    submitBounty();
                } else if (type == 2) {
                    cancelAssure();
                }
                break;
            case R.id.tv_recharge_tip:
                Navigator.showRecharge(getActivity());
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called only once setHasOptionsMenu(true) has run, which happens in the add branch.
        inflater.inflate(R.menu.reward_assure_menu, menu);
    }

    /**
     * finish并返回上个页面
     */
    final void finishWithResult() {
        // 清除相关数据
        CacheManager.remove("my_bill_key");
        CacheManager.remove("my_reward_key");

        Intent intent = new Intent();
        // 返回上个页面相关数据
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * 提交担保金
     */
    public void submitBounty() {
        Double bounty1;
        try {
            // An empty or non-numeric entry such as "abc" throws here.
            bounty1 = Double.valueOf(mEtBounty.getText().toString());
        } catch (NumberFormatException e) {
            // An empty or non-numeric amount reads as 0 and is refused below.
            bounty1 = 0d;
        }
        // Checks run in order: positive amount, at least the original bounty (for example 15
        // against 20 is refused), enough balance, then a password.
        if (bounty1 <= 0) {
            AppContext.showToast("担保金额不对哦");
        } else if (bounty1 < bounty) {
            AppContext.showToast("担保金额不能少于" + bounty + "哦");
        } else if (hasInsufficientBalance(bounty1)) {
            AppContext.showToast("钱包余额不足,请充值");
        } else if (StringUtils2.isEmpty(mPassword.getText().toString())) {
            AppContext.showToast("请填写您的登录密码");
        } else {
            final User user = AppContext.getInstance().getLoginUser();
            showWaitDialog("提交中...");
            // The button is disabled before the request, so it cannot be sent twice while waiting.
            bSubmit.setEnabled(false);
            // The password is encrypted with EncryptUtil before it is sent, along with the entered
            // amount, reward id and title.
            ServerApi.addAssure(user.userId,
                    EncryptUtil.encrypt(mPassword.getText().toString()), bounty1,
                    rewardId, title, new AssureAddSubmitHandler(this));
        }
    }

    /**
     * 取消担保
     */
    public void cancelAssure() {
        // Cancelling uses the amount passed in, not the text field, which this form never shows.
        if (bounty <= 0) {
            AppContext.showToast("担保金额不对哦");
        } else if (StringUtils2.isEmpty(mPassword.getText().toString())) {
            AppContext.showToast("请填写您的登录密码");
        } else {
            final User user = AppContext.getInstance().getLoginUser();
            showWaitDialog("提交中...");
            bSubmit.setEnabled(false);
            ServerApi.cancelAssure(user.userId,
                    EncryptUtil.encrypt(mPassword.getText().toString()),
                    assureId, new AssureSubmitHandler(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The wallet item opens the wallet page; any other item goes to the default handling.
        if (item.getItemId() == R.id.menu_wallet) {
            Navigator.showWallet(getActivity());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
