/*
 * Shows the logged-in user's invites as a paged list that can be cached. type, read from the
 * arguments, selects the role: 1 uses the payer cache key, and any other value uses the referee
 * key. requestData asks ServerApi for the current page, and parseResponse turns a successful reply
 * into Invite objects. parseResponse also marks that role's key so isCacheEnabled allows cached
 * lists from then on. The adapter receives type as its role. Taps open invite details, long
 * presses open an options dialog, and avatar taps open a profile.
 */
package com.syrera.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.base.BaseListFragment;
import com.syrera.app.bean.Invite;
import com.syrera.app.bean.Result;
import com.syrera.app.cache.CacheManager;
import com.syrera.app.ui.dialog.ConfirmDialog;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.util.Navigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

public class MyInviteFragment extends BaseListFragment<Invite> implements
		AdapterView.OnItemLongClickListener {

	protected static final String TAG = MyInviteFragment.class.getSimpleName();
	/**
	 * Bundle.getInt returns 0 when the key is missing, which puts the fragment on the non-payer
	 * branches.
	 */
	private int type;

	ConfirmDialog dialog = null;

	void confirmDeleteInvite(final Invite invite) {
		DialogUtils
				.getConfirmDialog(getActivity(), "确认要删除此邀请吗",
						new InviteDeleteCallback(this, invite)).show();
	}

	@Override
	protected ArrayList parseCachedList(Serializable se) {
		// The cached object is returned as the ArrayList it is; any other type fails the cast.
		return (ArrayList) se;
	}

	@Override
	protected ArrayList<Invite> parseResponse(byte[] responseData)
			throws Exception {
		final Gson gson = Invite.createGson();
		String jsonStr = new String(responseData, "utf-8");
		final Result result = gson.fromJson(jsonStr,
				Result.class);
		ArrayList<Invite> invites = null;
		if (result.OK()) {
			invites = gson.fromJson(result.data, new InviteListTypeToken(this)
					.getType());
			// Sets the flag that isCacheEnabled reads next time. Type 1 uses the payer key, and every
			// other type uses the referee key.
			if (this.type == 1) {
				CacheManager
						.markCached("my_invite_payer_key");
			} else {
				CacheManager
						.markCached("my_invite_referee_key");
			}

		} else if (result.noLogin()) {
			Navigator.showLogin(getActivity());
			getActivity().finish();
		}

		return invites;
	}

	@Override
	protected void onDataLoaded(List<Invite> datas) {
		super.onDataLoaded(datas);
		// Only an empty first page shows the no-data view, with one text for type 1 and another
		// for every other type.
		if (this.mCurrentPage == 1 && (datas == null || datas.size() == 0)) {
			if (this.type == 1) {
				mErrorLayout.setNoDataContent("是不是给的酬金太抠了,木有人来领赏");
			} else {
				mErrorLayout.setNoDataContent("空的!去领个赏吧");
			}

			mErrorLayout.setErrorType(EmptyLayout.NODATA);
		}
	}

	@Override
	protected BaseListAdapter getAdapter() {
		return createAdapter();
	}

	@Override
	protected String getCacheKey() {
		// For example, uid u1 with type 1 gives my_invite_list_u1_1, so each user and role has a
		// separate cache entry.
		return "my_invite_list_"
				+ AppContext.getInstance().getLoginUid() + "_" + type;
	}

	@Override
	protected boolean isCacheEnabled() {
		return this.type == 1 ? CacheManager
				.isCacheEnabled("my_invite_payer_key") : CacheManager
				.isCacheEnabled("my_invite_referee_key");
	}

	@Override
	protected void requestData() {
		// The reply reaches parseResponse through mHandler, and the page comes from the base
		// class's mCurrentPage.
		ServerApi.getMyInviteList(AppContext.getInstance()
				.getLoginUid(), this.type, this.mCurrentPage,
				this.mHandler);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_avatar) {
			// The user id is read from the avatar's tag, and navigation is skipped when it is
			// empty.
			final String userId = (String) v.getTag();
			if (!StringUtils.isEmpty(userId)) {
				Navigator.showUserProfile(getActivity(), userId);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle args = getArguments();
		if (args != null) {
			this.type = args
					.getInt("BUNDLE_KEY_TYPE");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Invite invite = mAdapter.getItemAt(position);
		if (invite != null) {

			Navigator.showInviteDetail(this,
					invite.id);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Invite invite = mAdapter.getItemAt(position);
		if (invite != null) {
			// The option labels come from R.array.message_list_options, and InviteOptionsCallback
			// handles the chosen index for this invite.
			this.dialog = DialogUtils.getSelectDialog(
					getActivity(),
					getResources().getStringArray(
							R.array.message_list_options),
					new InviteOptionsCallback(this, invite));
			dialog.show();
		}

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// loadData(false) runs on every resume, including the first one and each return from
		// invite details.
		loadData(false);
	}

	protected InviteListAdapter createAdapter() {
		final InviteListAdapter adapter = new InviteListAdapter();
		// Avatar clicks from the adapter come back to onClick above. role copies type at creation,
		// so it only reflects the arguments if onCreate has already run.
		adapter.avatarClickListener = this;
		adapter.role = this.type;
		return adapter;
	}

}
