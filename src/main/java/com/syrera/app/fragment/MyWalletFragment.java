/*
 * Shows the logged-in user's wallet balances and routes the screen's buttons to recharge,
 * withdraw, bill, reward and account pages. Every onResume calls refresh. requestData sends the
 * wallet request for the current login uid with mHandler, parseResponse turns the response bytes
 * into a Wallet, and onDataLoaded hands it to showWallet. The last wallet received is kept in a
 * field, and withdraw and account management check that field before acting. Results from child
 * pages come back through onActivityResult: request code 2 is the withdrawal-account selection and
 * request code 3 is adding a pay account.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseActivity;
import com.syrera.app.base.BaseRequestableFragment;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.bean.Wallet;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.Navigator;

public class MyWalletFragment extends BaseRequestableFragment {

    @Bind(R.id.tv_money) TextView mTvMoney;
    @Bind(R.id.tv_reward_money) TextView mTvRewardMoney;
    @Bind(R.id.tv_earn_money) TextView mTvEarnMoney;
    @Bind(R.id.error_layout) EmptyLayout mErrorLayout;
    /**
     * Null until a load succeeds. showWallet never sets it back to null, so after a later failed
     * load the buttons still act on the previous wallet.
     */
    private Wallet wallet;

    private void recharge(){
        Navigator.showRecharge(getActivity());
    }

    private void withdraw(){

        // Until a load has returned the wallet, its accounts are unknown and a tap does nothing.
        if(wallet == null){
            return;
        }
        // With no account, the user is sent to add one (request code 3). Otherwise the accounts go
        // to the selection page (request code 2), and its choice comes back under
        // "select_editor_value_key".
        if(!wallet.hasAccount()){
            addPayAccount();
        }else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("select_editor_list_key", wallet.accounts);
            // The title is set on the shared SELECT_EDITOR enum constant, so it stays on that
            // constant for any later use of the page.
            SimpleBackPage.SELECT_EDITOR.setTitleRaw("选择提现帐号");
            Navigator.showSimpleBackForResult(this, 2, SimpleBackPage.SELECT_EDITOR, bundle);
        }
    }

    private void addPayAccount(){
        Navigator.openPayAccountPage(this, 3, null);
    }

    @Override
    protected Object parseResponse(byte[] dataBytes) throws Exception {

        return parseWallet(dataBytes);
    }

    /**
     * Each balance is shown with two decimals in the default locale, e.g. 12.5 becomes "12.50".
     */
    protected void showWallet(Wallet wallet) {

        if (wallet != null) {

            this.wallet = wallet;
            mTvMoney.setText(String.format("%.2f", wallet.money));
            mTvRewardMoney.setText(String.format("%.2f", wallet.rewardMoney));
            mTvEarnMoney.setText(String.format("%.2f", wallet.earnMoney));
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            // A null wallet shows the no-data state but keeps the previously stored wallet and the
            // balances already on screen.
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    protected void onDataLoaded(Object data) {
        showWallet((Wallet) data);
    }

    /**
     * The bytes are decoded as UTF-8 and parsed into a Result envelope, and only an OK result has
     * its data parsed into a Wallet. Every other outcome returns null, which showWallet turns into
     * the no-data state.
     */
    protected Wallet parseWallet(byte[] dataBytes) throws Exception {

        Gson gson = new Gson();
        String json = new String(dataBytes, "utf-8");
        Result result = gson.fromJson(json, Result.class);
        Wallet wallet = null;

        if (result.OK()) {
            wallet = gson.fromJson(result.data, Wallet.class);
        }else {
            if(result.noLogin()){
                Navigator.showLogin(getActivity());
                // The wallet screen is closed behind the login page, so going back from login does
                // not return to it.
                getActivity().finish();
            }
        }
        return wallet;
    }

    @Override
    protected void requestData() {
        // The response is delivered through mHandler, which leads on to parseResponse and
        // onDataLoaded.
        ServerApi.getMyWallet(AppContext.getInstance().getLoginUid(), mHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are read. The data intent is used without a null check.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();

            if (requestCode == 3) {
                Wallet.PayAccount account = (Wallet.PayAccount) bundle.getSerializable("payAccount");
            } else {
                // Every request code except 3 reads the selection, but only code 2, from withdraw,
                // opens the withdrawal page with the chosen account.
                Wallet.PayAccount account = (Wallet.PayAccount) bundle.getSerializable("select_editor_value_key");
                if (account != null && requestCode == 2) {
                    Navigator.openWithdraw(getActivity(), account);
                }
            }
        }
    }

    /**
     * One handler serves all seven ids wired up in the ViewBinder. Account management is ignored
     * until a wallet has loaded.
     */
    @Override
    @OnClick({R.id.iv_back, R.id.ib_account_manage, R.id.ib_my_bill, R.id.ib_out, R.id.ib_in, R.id.ll_reward_money, R.id.ll_earn_money})
    public void onClick(View view) {

        if (view.getId() == R.id.iv_back) {

            getActivity().finish();
        } else if(view.getId() == R.id.ib_account_manage && wallet != null){

            Navigator.openAccountManage(getActivity(), wallet.accounts);
        }else if(view.getId() == R.id.ib_my_bill){

            Navigator.openBill(getActivity());
        }
        else if(view.getId() == R.id.ib_out){

            withdraw();
        }else if(view.getId() == R.id.ib_in){

            recharge();
        }else if(view.getId() == R.id.ll_reward_money){

            Navigator.showMyReward(getActivity());
        }else if(view.getId() == R.id.ll_earn_money){

            Navigator.openEarnMoney(getActivity(), 1, 5);
        }
    }

    /**
     * The cast requires the hosting activity to be a BaseActivity; any other host throws
     * ClassCastException here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((BaseActivity)getActivity()).setTransparentStatusBar(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means the balances are fetched again when the user returns from
        // recharge, withdraw or any other page opened here.
        refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_wallet;
    }
}
