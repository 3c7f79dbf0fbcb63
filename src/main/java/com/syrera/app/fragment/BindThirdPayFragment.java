/*
 * Edits a third-party payout account (pay type, account and real name) and submits it to the
 * server when it is new. onCreateView takes the PayAccount from the launching intent, or starts a
 * blank one, binds the views and fills them with refreshView. Each item tap opens a picker or text
 * editor with request code 1, 2 or 3. onActivityResult copies the returned value into payAccount
 * and its view, then turns on the options menu. The menu's presence then serves as the
 * unsaved-changes flag checked by onBackPressed. The send item checks required fields and
 * connectivity before calling ServerApi.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.bean.Wallet;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.util.StringUtils2;
import com.syrera.app.widget.EditableItemView;

public class BindThirdPayFragment extends BaseFragment {

	@Bind(R.id.eiv_third_pay)
	EditableItemView mThirdPay;
	@Bind(R.id.eiv_account)
	EditableItemView mAccount;
	@Bind(R.id.eiv_realName)
	EditableItemView mRealName;
	/**
	 * The shared form model: editors write into it and refreshView reads from it. It is non-null
	 * once onCreateView has run.
	 */
	Wallet.PayAccount payAccount;

	/**
	 * An account without an id counts as new. Only new accounts can be edited and submitted.
	 */
	public boolean isNewAccount() {
		return StringUtils2.isEmpty(payAccount.id);
	}

	@Override
	public boolean onBackPressed() {
		// The menu is only turned on after an editor returns, so its presence means there are
		// unsaved edits. Returning true reports the back press as handled while the confirm dialog
		// is shown.
		if (hasOptionsMenu()) {
			DialogUtils.getConfirmDialog(getActivity(),
					"您还没保存,确定要放弃保存吗",
					new DiscardEditListener(this)).show();
			return true;
		}
		return false;
	}

	@Override
	public void refreshView() {
		// The pay name is shown, and the bank-card relabel applied, only when both the name and
		// the code are set.
		if (!StringUtils2.isEmpty(payAccount.thirdPayName) && !StringUtils2.isEmpty(payAccount.thirdPayCode)) {
			mThirdPay.setValue(payAccount.thirdPayName);
			// When isBankCard holds for the code, the account field is labelled as a bank card
			// number.
			if (Wallet.isBankCard(payAccount.thirdPayCode))
				mAccount.setLabel("银行卡号");
		}
		mAccount.setValue(payAccount.account);
		mRealName.setValue(payAccount.realName);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		// A null result means the caller sent no account, so a blank PayAccount is used instead.
		payAccount = (Wallet.PayAccount) bundle.getSerializable("payAccount");
		if (payAccount == null)
			payAccount = new Wallet.PayAccount();

		View v = inflater.inflate(R.layout.fragment_bind_third_pay, container, false);
		ButterKnife.bind(this, v);
		initViews(v);

		// Must run after ButterKnife.bind, because it writes to the bound views.
		refreshView();
		return v;
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initViews(View v) {

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Android calls this only after setHasOptionsMenu(true), which happens when an editor
		// returns OK.
		inflater.inflate(R.menu.submit_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		if (id == R.id.public_menu_send) {
			// checkedRequired yields the name of a missing field, or an empty value when all are
			// filled; that name is inserted into the toast text.
			String requiredStr = payAccount.checkedRequired();
			if (!StringUtils2.isEmpty(requiredStr)) {// 不通过
				AppContext.showToast(String.format("请填写%s", requiredStr));
			} else {
				if (!NetworkUtils.hasInternet())
					AppContext.showToast(R.string.tip_no_internet);
				else {
					// An account with a non-empty id is not resubmitted.
					if (StringUtils2.isEmpty(payAccount.id))
						submitPayAccount();
				}
			}
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	// 提交申请
	private void submitPayAccount() {
		// The result is handled by BindPayAccountHandler, which is built with a reference to this
		// fragment.
		ServerApi.addPayAccount(AppContext.getInstance().getLoginUid(), payAccount, new BindPayAccountHandler(this));
	}

	// 将结果返回
	final void returnPayAccount() {
		// Sends the whole PayAccount back under the payAccount key and closes the host activity.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("payAccount", payAccount);
		intent.putExtras(bundle);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	@OnClick({R.id.eiv_third_pay, R.id.eiv_account, R.id.eiv_realName, })
	public void onClick(View v) {
		// Taps do nothing for an existing account.
		if (isNewAccount()) {
			if (v.getId() == R.id.eiv_third_pay) {
				Bundle bundle = new Bundle();
				if (!StringUtils2.isEmpty(payAccount.thirdPayCode))
					bundle.putString("select_editor_value_key", payAccount.thirdPayCode);
				bundle.putInt("select_editor_catelog_key", 10);
				// setTitleRaw changes the single SELECT_EDITOR enum constant, so the title is set
				// just before each launch.
				SimpleBackPage.SELECT_EDITOR.setTitleRaw("支付类型");
				Navigator.showSimpleBackForResult(this, 1, SimpleBackPage.SELECT_EDITOR, bundle);
			} else if (v.getId() == R.id.eiv_account) {
				// The account editor needs a pay type first, because the type decides the label
				// and the editor type.
				if (StringUtils2.isEmpty(payAccount.thirdPayCode)) {
					AppContext.showToast("请先选择支付类型");
				} else {
					Bundle bundle = new Bundle();
					// 打开编辑器前,要把原始内容传进去
					bundle.putString("text_editor_content_key", payAccount.account);
					bundle.putInt("text_editor_word_limit_key", 30);
					// Only bank-card codes add editor type 5; other types leave the editor's
					// default.
					if (Wallet.isBankCard(payAccount.thirdPayCode))
						bundle.putInt("text_editor_type_key", 5);
					SimpleBackPage.TEXT_EDITOR.setTitleRaw(mAccount.getLabel());
					Navigator.showSimpleBackForResult(this, 2, SimpleBackPage.TEXT_EDITOR, bundle);
				}
			} else if (v.getId() == R.id.eiv_realName) {
				Bundle bundle = new Bundle();
				// 打开编辑器前,要把原始内容传进去
				bundle.putString("text_editor_content_key", payAccount.realName);
				// The name is limited to 10 characters, while the account allows 30.
				bundle.putInt("text_editor_word_limit_key", 10);
				SimpleBackPage.TEXT_EDITOR.setTitleRaw("真实姓名");
				Navigator.showSimpleBackForResult(this, 3, SimpleBackPage.TEXT_EDITOR, bundle);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理编辑器传回来的结果
		if (resultCode == Activity.RESULT_OK) {
			// The extras are read only for an OK result.
			Bundle bundle = data.getExtras();
			if (requestCode == 1) {
				String value = bundle.getString("select_editor_value_key");
				String label = bundle.getString("select_editor_label_key");
				// Both value and label must be non-empty; otherwise the previous pay type stays.
				if (!StringUtils2.isEmpty(value) && !StringUtils2.isEmpty(label)) {
					payAccount.thirdPayCode = value;
					payAccount.thirdPayName = label;
					mThirdPay.setValue(label);
					// refreshView applies the bank-card label when the new code needs it.
					refreshView();
				}
			} else if (requestCode == 2) {
				String content = bundle.getString("text_editor_content_key");
				// Empty text from the editor is ignored, so the previous account value is kept.
				if (!StringUtils2.isEmpty(content)) {
					payAccount.account = content;
					mAccount.setValue(content);
				}
			} else if (requestCode == 3) {
				String content = bundle.getString("text_editor_content_key");
				if (!StringUtils2.isEmpty(content)) {
					payAccount.realName = content;
					mRealName.setValue(content);
				}
			}
			// Any OK return turns on the menu, even when the returned value was ignored above.
			setHasOptionsMenu(true);
		}
	}

}
