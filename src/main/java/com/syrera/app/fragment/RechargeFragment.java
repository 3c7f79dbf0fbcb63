/*
 * Takes a top-up amount, checks that it is a positive number and asks the server to create a bill
 * through ServerApi.alipayCreateBill, handing the reply to PayCallback. startAlipay runs an
 * AlipayTask for a given string on a new thread. showPaySuccess swaps the pay form for a success
 * panel whose bill button carries the bill id as its tag. PayResult splits a semicolon-separated
 * result string of key={value} parts.
 */
package com.syrera.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.StringUtils2;
import com.syrera.app.widget.IconButton;

public class RechargeFragment extends BaseFragment {
	@Bind(R.id.et_money)
	EditText mEtMoney;

	@SuppressLint("HandlerLeak")
	Handler handler = new PayHandler(this);

	@OnClick({ R.id.btn_submit, R.id.ib_show_bill, R.id.ib_show_wallet })
	@Override
	public void onClick(View view) {
		// An empty field is rejected before parsing, and focus moves back to the input.
		if (view.getId() == R.id.btn_submit) {
			if (StringUtils2.isEmpty(mEtMoney.getText().toString())) {
				AppContext.showToast("请填写金额");
				mEtMoney.requestFocus();
			} else {
				// Text that is not a number, zero and negative amounts are rejected. The text as
				// typed, not the parsed value, is what gets sent.
				Float amount;
				try {
					amount = new Float(mEtMoney.getText().toString());
				} catch (NumberFormatException e) {
					amount = 0f;
				}
				if (amount <= 0) {
					AppContext.showToast("请填写正确的金额");
					mEtMoney.requestFocus();
				} else {
					submitRecharge(mEtMoney.getText().toString());
				}
			}
		} else if (view.getId() == R.id.ib_show_bill) {
			// The bill id is the tag that showPaySuccess puts on this button.
			Navigator.showBill(getActivity(), (String) view.getTag());
		} else if (view.getId() == R.id.ib_show_wallet) {
			Navigator.showWallet(getActivity());
		}
	}

	private void submitRecharge(String money) {
		ServerApi.alipayCreateBill(AppContext.getInstance().getLoginUid(), money,
				new PayCallback(this));
	}

	/**
	 * Runs the task off the main thread. The activity is captured at call time and passed to it.
	 */
	final void startAlipay(String tn) {
		final FragmentActivity activity = getActivity();
		Runnable payRunnable = new AlipayTask(this, activity, tn);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recharge, container,
				false);
		// Binding happens before initViews and initData so that both can use mEtMoney.
		ButterKnife.bind(this, view);
		initViews(view);
		initData();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void initViews(View view) {

	}

	@Override
	public void initData() {

	}

	public void showPaySuccess(String billId, float money) {
		// Requires the fragment's view to exist, since every lookup goes through getView().
		getView().findViewById(R.id.payContainer).setVisibility(View.GONE);
		getView().findViewById(R.id.paySuccessContainer).setVisibility(
				View.VISIBLE);
		TextView tvMoney = (TextView) getView().findViewById(R.id.tv_money);
		// Formats to one decimal place, so 12.34 shows as +12.3.
		tvMoney.setText(String.format("+%.1f", money));
		IconButton tvShowBill = (IconButton) getView().findViewById(
				R.id.ib_show_bill);
		tvShowBill.setTag(billId);
	}

	public class PayResult {
		private String resultStatus;
		private String result;
		private String memo;

		public PayResult(String rawResult) {

			if (!StringUtils2.isEmpty(rawResult)) {

				// Each part is checked against all three key prefixes, and a later part for the
				// same key overwrites an earlier one.
				String[] resultParams = rawResult.split(";");
				for (String resultParam : resultParams) {
					if (resultParam.startsWith("resultStatus")) {
						resultStatus = extractValue(resultParam, "resultStatus");
					}
					if (resultParam.startsWith("result")) {
						result = extractValue(resultParam, "result");
					}
					if (resultParam.startsWith("memo")) {
						memo = extractValue(resultParam, "memo");
					}
				}
			}
		}

		/**
		 * Returns the text between key={ and the last }. For example, memo={ok} with key memo
		 * gives an index of 0 plus a prefix length of 6, ends at index 8, and yields ok.
		 */
		private String extractValue(String content, String key) {
			String prefix = key + "={";
			return content.substring(content.indexOf(prefix) + prefix.length(),
					content.lastIndexOf("}"));
		}

		public String getResultStatus() {
			return resultStatus;
		}

		public String getResult() {
			return result;
		}

		@Override
		public String toString() {
			return "resultStatus={" + resultStatus + "};memo={" + memo
					+ "};result={" + result + "}";
		}
	}
}
