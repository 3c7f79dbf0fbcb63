/*
 * Shows one bill's details. The bill is taken from a Bill passed in the host activity's
 * "BUNDLE_KEY_ARGS" extras, or otherwise fetched by billId through ServerApi. requestData sends
 * the request with mHandler, parseResponse turns the reply bytes into a Bill, and onDataLoaded
 * hands that Bill to showBill. showBill fills the bound views, or shows the no-data state when the
 * bill is null. A tap on the avatar row opens the sender's profile.
 */
package com.syrera.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseRequestableFragment;
import com.syrera.app.bean.Bill;
import com.syrera.app.bean.Result;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.Navigator;
import com.syrera.app.widget.AvatarView;

public class MyBillDetailFragment extends BaseRequestableFragment {

    protected static final String TAG = MyBillDetailFragment.class
            .getSimpleName();

    @Bind(R.id.rl_withdraw)
    RelativeLayout mRlWithdraw;
    @Bind(R.id.tv_withdraw)
    TextView mWithdraw;
    @Bind(R.id.tv_money)
    TextView mMoney;
    @Bind(R.id.tv_status)
    TextView mStatus;
    @Bind(R.id.iv_target_user_avatar)
    AvatarView mAvatar;
    @Bind(R.id.tv_target_user_name)
    TextView mUserName;
    @Bind(R.id.tv_type)
    TextView mType;
    @Bind(R.id.tv_memo)
    TextView mMemo;
    @Bind(R.id.tv_time)
    TextView mTime;
    @Bind(R.id.error_layout)
    EmptyLayout emptyLayout;

    /**
     * bill is set from the arguments or a loaded reply; billId is used only for the request.
     */
    Bill bill = null;
    String billId = null;

    @Override
    protected Object parseResponse(byte[] data) throws Exception {
        return parseBill(data);
    }

    protected void showBill(Bill bill) {
        // The inherited mErrorLayout is hidden first. A null bill then switches the bound
        // emptyLayout to the no-data state.
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        this.bill = bill;
        if (this.bill != null) {
            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            // Uses the same signed format as the list row. For example, action 1 with money 5
            // gives "+5.0", and any other action gives "-5.0".
            if (this.bill.action == 1) {
                mMoney.setText(String.format("+%.1f", this.bill.money));
            } else {
                mMoney.setText(String.format("-%.1f", this.bill.money));
            }
            mAvatar.setAvatarUrl(this.bill.fromUserAvatar);
            mUserName.setText(this.bill.fromUserName);
            mType.setText(this.bill.getTypeFriendly());
            mMemo.setText(this.bill.memo);
            // createTime is shown raw here, whereas the list row passes it through friendlyTime.
            mTime.setText(this.bill.createTime);
            mStatus.setText(this.bill.getStatusFriendly());

            // withdrawals also show the third-party payment account
            if(this.bill.type == 2){
                mRlWithdraw.setVisibility(View.VISIBLE);
                // The line reads "accountName - account(realName)".
                mWithdraw.setText(String.format("%s - %s(%s)", this.bill.thirdPayAccountName, this.bill.thirdPayAccount, this.bill.thirdPayRealName));
            }

        } else {
            emptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    protected void onDataLoaded(Object data) {
        showBill((Bill) data);
    }

    protected Bill parseBill(byte[] data) throws Exception {
        Bill bill = null;

        Gson gson = new Gson();
        // The body is decoded as UTF-8 into a Result envelope, and its data field is then parsed
        // again into a Bill. A failed result returns null, which showBill renders as no-data.
        Result result = gson.fromJson(new String(data, "utf-8"), Result.class);
        if (result != null && result.OK()) {
            bill = gson.fromJson(result.data, Bill.class);
        } else {
            // A not-logged-in result opens the login screen and finishes the host activity. Null
            // is still returned.
            if (result != null && result.noLogin()) {
                Navigator.showLogin(getActivity());
                getActivity().finish();
            }
        }

        return bill;
    }

    @Override
    protected boolean hasInviteId() {
        return bill == null;
    }

    @Override
    protected void requestData() {
        // billId is read in onCreate and is null when the arguments carry only a bill.
        ServerApi.getByBillId(billId, mHandler);
    }


    @OnClick({R.id.rl_target_user_avatar})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_target_user_avatar:
                // Opens the profile of the shown bill's sender, using its fromUserId.
                Navigator.showUserProfile(getActivity(),bill.fromUserId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments come from the host activity's intent. args is dereferenced without a check, so
        // the bundle must be present.
        Bundle args = getActivity().getIntent().getBundleExtra(
                "BUNDLE_KEY_ARGS");
        bill = (Bill) args.getSerializable("bill");
        billId = args.getString("billId");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A bill that was passed in is shown at once, without waiting for a request.
        if (bill != null)
            showBill(bill);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_bill_detail;
    }
}
