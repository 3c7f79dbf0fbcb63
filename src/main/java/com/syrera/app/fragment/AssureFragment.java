/*
 * Shows a paged list of the logged-in user's assures, optionally limited to one reward. In mode 2
 * it lets the user pick one unused assure and hand its id back to the calling screen. onCreate
 * reads the reward id, type, title, bounty and mode from the launching intent. The overrides
 * supply the list fragment's request, response parsing, cache key, cache flag and empty-state
 * text. Row taps either toggle selectedPosition (select mode) or open the invite detail.
 * selectedPosition then decides whether the options menu offers add or submit, and submit returns
 * the chosen assure through setResult.
 */
package com.syrera.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseActivity;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.base.BaseListFragment;
import com.syrera.app.bean.Assure;
import com.syrera.app.bean.Result;
import com.syrera.app.cache.CacheManager;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssureFragment extends BaseListFragment<Assure> {

	protected static final String TAG = AssureFragment.class.getSimpleName();

	// 1: 担保管理, 2: 选择担保
	private int mode = 1;
	/**
	 * An empty or null rewardId means the list covers all of the user's assures. A non-empty one
	 * scopes the cache key, cache flag and header to that reward, and is passed on to the request.
	 */
	private String rewardId;
	private int rewardType;
	private String title;
	private double bounty;
	/**
	 * Adapter position of the chosen row, or -1 when none. It is toggled in onItemClick and read
	 * by the row renderer and the options menu.
	 */
	public int selectedPosition = -1;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_assure;
	}

	@Override
	protected BaseListAdapter getAdapter() {
		return createAssureAdapter();
	}

	protected AssureAdapter createAssureAdapter() {
		return new AssureAdapter();
	}

	@Override
	protected ArrayList parseCachedList(Serializable data) {
		return (ArrayList<Assure>) data;
	}

	@Override
	protected ArrayList<Assure> parseResponse(byte[] response) throws Exception {
		// Decodes the body as UTF-8 JSON into a Result envelope. Only when it is OK is the data
		// field decoded a second time as a list of Assure. On a no-login result it opens the login
		// screen and finishes the host activity. In every non-OK case it returns null.
		Gson gson = new Gson();
		String json = new String(response, "utf-8");
		Result result = gson.fromJson(json, Result.class);
		ArrayList<Assure> list = null;
		if (result.OK())
			list = gson.fromJson(result.data, new TypeToken<ArrayList<Assure>>() {
			}.getType());
		else if (result.noLogin()) {
			Navigator.showLogin(getActivity());
			getActivity().finish();
		}
		return list;
	}

	@Override
	public void initViews(View view) {
		super.initViews(view);
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.ll_title);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvBounty = (TextView) view.findViewById(R.id.tv_bounty);

		// The header shows the reward title and bounty when the list is scoped to a reward or in
		// select mode. Tapping the header reaches the ll_title case in onClick.
		if (!isRewardIdEmpty() || isAssureSelectMode()) {
			rl.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
			// String.valueOf on a double always prints a decimal part, so a bounty of 50 shows as
			// 50.0.
			tvBounty.setText(String.format("酬金:%s元", String.valueOf(bounty)));
			setHasOptionsMenu(true);
			rl.setOnClickListener(this);
		}

		if (isAssureSelectMode()) {
			setHasOptionsMenu(true);
			((BaseActivity) getActivity()).setActionBarTitle(R.string.assure_select);
		}
	}

	@Override
	protected void onLoadFailed(String errorMessage) {
		// Makes onPrepareOptionsMenu run again so the add or submit item matches the current
		// state.
		getActivity().invalidateOptionsMenu();// 重置ActionMenu
	}

	@Override
	protected void onDataLoaded(List<Assure> data) {
		super.onDataLoaded(data);

		getActivity().invalidateOptionsMenu();// 重置ActionMenu

		// Only the first page may set the empty-state text; an empty later page leaves the error
		// layout alone.
		if (mCurrentPage != 1)// 第一页才显示
			return;

		if (data == null || data.size() == 0) {// 没有数据
			if (StringUtils2.isEmpty(rewardId))
				mErrorLayout.setNoDataContent("一个担保都木有发现...");
			else
				mErrorLayout.setNoDataContent("亲,还没为这个悬赏添加担保呢");

			mErrorLayout.setErrorType(EmptyLayout.NODATA);
		}
	}

	@Override
	protected String getCacheKey() {
		// Example: uid 7 with reward r1 gives my_assure_list_7_r1; with no reward it gives
		// my_assure_list_7.
		String key = "my_assure_list_" + AppContext.getInstance().getLoginUid();
		return !isRewardIdEmpty() ? key + "_" + rewardId : key;
	}

	@Override
	protected boolean isCacheEnabled() {
		// The cache flag key splits on rewardId the same way as getCacheKey, but uses the
		// my_assure_key prefix.
		return !isRewardIdEmpty() ? CacheManager.isCacheEnabled("my_assure_key_" + rewardId) : CacheManager.isCacheEnabled("my_assure_key");
	}

	@Override
	protected void requestData() {
		// rewardId is passed as it is, so it may be null or empty for the unscoped list.
		ServerApi.getMyAssures(AppContext.getInstance().getLoginUid(), rewardId, mCurrentPage, mHandler);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from the cancel screen and code 2 from the add screen. An OK result
		// from either calls loadData(true).
		if (resultCode == Activity.RESULT_OK)
			if (requestCode == 1 || requestCode == 2)
				loadData(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:// 取消
			// The row position travels as the cancel button's string tag, set in getRealView, and
			// is parsed back here to look up the item.
			String tag = (String) v.getTag();
			int pos = Integer.valueOf(tag);
			Assure assure = mAdapter.getItemAt(pos);
			if (assure != null)
				Navigator.showAssureCancel(this, 1, assure.id, assure.title, assure.money);
			break;
		case R.id.ll_title:
			Navigator.showRewardDetail(getActivity(), rewardId, rewardType);
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the launching intent to carry the BUNDLE_KEY_ARGS bundle.
		Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		rewardId = bundle.getString("rewardId");
		rewardType = bundle.getInt("rewardType");
		title = bundle.getString("title");
		bounty = bundle.getDouble("bounty");
		mode = bundle.getInt("mode");
		// A missing mode key reads as 0 and is treated as mode 1, the management list.
		if (mode == 0)
			mode = 1;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isAssureSelectMode()) {
			// A bound assure cannot be chosen; a toast explains why and the selection stays as it
			// was.
			if (mAdapter.getItemAt(position).isBind())
				AppContext.showToast("此担保项已被使用,请选择未使用的担保");
			else {
				// Tapping the selected row again clears the choice. Example: with 3 selected,
				// tapping 3 gives -1 and tapping 5 gives 5.
				if (selectedPosition == position)
					selectedPosition = -1;
				else
					selectedPosition = position;
				// Redraws the rows so the check mark moves, then rebuilds the menu so add and
				// submit swap.
				mAdapter.notifyDataSetChanged();
				getActivity().invalidateOptionsMenu();// 重置ActionMenu
			}
		} else {
			Assure assure = mAdapter.getItemAt(position);
			if (assure != null && !StringUtils2.isEmpty(assure.inviteId)) {
				Navigator.showInviteDetail(this, assure.inviteId);
			}
		}
	}

	private boolean isRewardIdEmpty() {
		return StringUtils2.isEmpty(rewardId);
	}

	private boolean isAssureSelectMode() {
		return mode == 2;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The add item returns true. The send item returns false whether or not an assure is sent
		// back, and any other item also gives false.
		boolean result = false;
		int id = item.getItemId();
		if (id == R.id.public_menu_add) {
			// Request code 2 makes onActivityResult reload the list after a successful add.
			Navigator.showAssureAdd(this, 2, rewardId, title, bounty);
			result = true;
		} else if (id == R.id.public_menu_send) {
			if (selectedPosition < 0) {
				AppContext.showToast("请选择担保");
				return false;
			}
			Assure assure = mAdapter.getItemAt(selectedPosition);
			returnSelectedAssure(assure);
		}
		return result;
	}

	private void returnSelectedAssure(Assure assure) {
		if (assure == null) {
			AppContext.showToast("请选择担保");
			return;
		}

		// Exact double comparison against the bounty from the intent: 50.0 against 50.0 passes,
		// while 49.9 against 50.0 is rejected.
		if (assure.money != bounty) {
			AppContext.showToast("请选择与悬赏金额一致的担保项");
			return;
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Only the assure id goes back to the caller, under the assureId key.
		bundle.putString("assureId", assure.id);
		intent.putExtras(bundle);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// With a selection the submit menu is inflated, otherwise the add menu, in either case
		// after the base class has prepared the menu.
		if (selectedPosition > -1)
			getActivity().getMenuInflater().inflate(R.menu.submit_menu, menu);
		else
			getActivity().getMenuInflater().inflate(R.menu.add_menu, menu);
	}

	/**
	 * Row adapter over the inherited items list; it reads selectedPosition and mode from the
	 * enclosing fragment.
	 */
	class AssureAdapter extends BaseListAdapter<Assure> {

		@SuppressLint("InflateParams")
		@Override
		protected View getRealView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A view without a holder tag is inflated fresh. Otherwise its tagged holder is
			// reused, and every field below is set again so nothing carries over from the previous
			// row.
			if (convertView == null || convertView.getTag() == null) {
				LayoutInflater layoutInflater = getInflater(parent.getContext());
				convertView = layoutInflater.inflate(R.layout.list_cell_assure,
						null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Assure assure = items.get(position);
			// Unused assures show the cancel button tagged with their position. Paid and used
			// assures show the referee and invite time and hide cancel. In select mode, cancel is
			// hidden at the end regardless.
			if (!assure.isBind()) {
				holder.bind.setText("未使用");
				holder.cancel.setVisibility(View.VISIBLE);
				holder.cancel.setOnClickListener(AssureFragment.this);
				holder.cancel.setTag(String.valueOf(position));
			} else if (assure.suc) {
				holder.bind.setText(assure.referee + "已支付 | "
						+ StringUtils2.friendlyTime(assure.inviteTime));
				holder.cancel.setVisibility(View.GONE);
			} else {
				holder.bind.setText(assure.referee + "已使用 | "
						+ StringUtils2.friendlyTime(assure.inviteTime));
				holder.cancel.setVisibility(View.GONE);
			}

			// One decimal place, so 12.36 shows as 12.4.
			holder.money.setText(String.format("%.1f", assure.money));
			if (!StringUtils2.isEmpty(assure.title)) {
				holder.title.setText(assure.title);
				holder.title.setVisibility(View.VISIBLE);
			} else
				holder.title.setVisibility(View.GONE);

			holder.time.setText(StringUtils2.friendlyTime(assure.createTime) + "创建");
			// The check mark appears only on the selected row, and only while that assure is
			// unused.
			if (selectedPosition == position && !assure.isBind())
				holder.selected.setVisibility(View.VISIBLE);
			else
				holder.selected.setVisibility(View.GONE);

			// 选择模式
			if (isAssureSelectMode())
				holder.cancel.setVisibility(View.GONE);
			return convertView;
		}

		/**
		 * ButterKnife fills the annotated fields from the row view in the constructor.
		 */
		class ViewHolder {
			@Bind(R.id.btn_cancel)
			Button cancel;
			@Bind(R.id.tv_money)
			TextView money;
			@Bind(R.id.tv_bind)
			TextView bind;
			@Bind(R.id.tv_time)
			TextView time;
			@Bind(R.id.tv_title)
			TextView title;
			@Bind(R.id.iv_selected)
			ImageView selected;

			public ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}

}
