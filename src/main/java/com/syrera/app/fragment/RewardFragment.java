/*
 * Shows a paged, filterable list of rewards. Filters come from the fragment arguments at creation
 * and from three spinners, and each spinner change resets to page 1 and reloads. requestData sends
 * all filters with the page to the server, and parseResponse turns the reply into the list shown
 * by the adapter. The same filter values make up getCacheKey, so each filter combination is cached
 * under its own key. isCacheEnabled asks CacheManager about the key that a successful
 * parseResponse marks. A broadcast receiver stays registered from onCreate to onDestroy.
 */
package com.syrera.app.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.adapter.RewardAdapter;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseActivity;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.base.BaseListFragment;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.Reward;
import com.syrera.app.cache.CacheManager;
import com.syrera.app.interf.Refreshable;
import com.syrera.app.ui.SearchActivity;
import com.syrera.app.ui.UserCenterActivity;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.Navigator;
import com.syrera.app.widget.AdvancedSpinnerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 悬赏
 * 
 * 地点: {@link SearchActivity}, {@link UserCenterActivity}
 * 
 */
public class RewardFragment extends BaseListFragment<Reward> implements
		Refreshable, AdvancedSpinnerView.OnSelectedListener {

	protected static final String TAG = RewardFragment.class.getSimpleName();

	/**
	 * Created together with the fragment, so the instance registered in onCreate is the same one
	 * unregistered in onDestroy.
	 */
	private final BroadcastReceiver typeChangeReceiver = new RewardTypeReceiver(
			this);

	/**
	 * Reward type taken from the arguments; values of 0 or less are left out of the cache key.
	 */
	int type;
	private String userId;
	private String keyword;
	private String cityCode;
	private String positionCode;
	/**
	 * Null means no filter on that field; these are set from spinner values in onSelected.
	 */
	private Boolean assure;
	private Boolean realNameCert;
	private String order;

	private AdvancedSpinnerView assureSpinner;
	private AdvancedSpinnerView realNameCertSpinner;
	private AdvancedSpinnerView orderSpinner;

	@Override
	protected ArrayList<Reward> parseCachedList(Serializable serializable) {
		return (ArrayList<Reward>) serializable;
	}

	@Override
	protected ArrayList<Reward> parseResponse(byte[] datas) throws Exception {
		Gson gson = Reward.createGson();
		Result result = gson.fromJson(new String(datas, "utf-8"), Result.class);
		if (result.OK()) {
			// Marks the same key that isCacheEnabled queries.
			CacheManager.markCached("reward_list_key");
			return gson.fromJson(result.data,
					new RewardListTypeToken(this).getType());
		} else {
			// Failures return null. A not-logged-in reply also opens the login screen and finishes
			// the activity.
			if (result.noLogin()) {
				Navigator.showLogin(getActivity());
				getActivity().finish();
			}
			return null;
		}
	}

	protected RewardAdapter newAdapter() {
		return new RewardAdapter(false);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_reward;
	}

	@Override
	public void initViews(View view) {
		super.initViews(view);
		assureSpinner = (AdvancedSpinnerView) view
				.findViewById(R.id.asv_assure);
		realNameCertSpinner = (AdvancedSpinnerView) view
				.findViewById(R.id.asv_real_name_cert);
		orderSpinner = (AdvancedSpinnerView) view.findViewById(R.id.asv_order);

		assureSpinner.setSelectedListener(this);
		realNameCertSpinner.setSelectedListener(this);
		orderSpinner.setSelectedListener(this);
	}

	@Override
	public void onSelected(String type, String name, String newValue) {
		// An empty value clears a boolean filter to null. Otherwise Boolean.valueOf gives true
		// only for the text true in any letter case, and false for anything else. An unknown type
		// changes no filter but still reloads.
		if (type.equals("assure")) {
			assure = StringUtils.isEmpty(newValue) ? null : Boolean
					.valueOf(newValue);
		} else if (type.equals("realNameCert")) {
			realNameCert = StringUtils.isEmpty(newValue) ? null : Boolean
					.valueOf(newValue);
		} else if (type.equals("order")) {
			order = newValue;
		}
		// Any selection restarts paging at page 1 before reloading with the new filters.
		mCurrentPage = 1;
		loadData(true);
	}

	@Override
	protected void onDataLoaded(List<Reward> arrayList) {
		super.onDataLoaded(arrayList);

		// Only an empty first page switches the empty layout to NODATA with the no-match message.
		if (mCurrentPage == 1 && (arrayList == null || arrayList.size() == 0)) {
			mErrorLayout.setNoDataContent("木有匹配的,再搜搜呗");
			mErrorLayout.setErrorType(EmptyLayout.NODATA);
		}
	}

	@Override
	protected BaseListAdapter getAdapter() {
		return newAdapter();
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	protected String getCacheKey() {
		StringBuilder cacheKey = new StringBuilder();
		// Example: uid 42, type 3, keyword a/b and order time, with no other filters, give
		// rewardlist__42_3_a-b_time. Slashes in the keyword become dashes, and the double
		// underscore comes from the two appends here.
		cacheKey.append("rewardlist_").append("_")
				.append(AppContext.getInstance().getLoginUid());
		if (type > 0)
			cacheKey.append("_").append(type);
		if (!StringUtils.isEmpty(userId))
			cacheKey.append("_").append(userId);
		if (!StringUtils.isEmpty(keyword))
			cacheKey.append("_")
					.append(keyword.replaceAll("\\/", "-"));
		if (!StringUtils.isEmpty(cityCode))
			cacheKey.append("_").append(cityCode);
		if (!StringUtils.isEmpty(positionCode))
			cacheKey.append("_").append(positionCode);
		if (assure != null)
			cacheKey.append("_").append(assure.booleanValue());
		if (realNameCert != null)
			cacheKey.append("_").append(realNameCert.booleanValue());
		if (!StringUtils.isEmpty(order))
			cacheKey.append("_").append(order);
		return cacheKey.toString();
	}

	@Override
	protected boolean isCacheEnabled() {
		return CacheManager.isCacheEnabled("reward_list_key");
	}

	@Override
	protected long getCacheExpireTime() {
		return super.getCacheExpireTime();
	}

	@Override
	protected void requestData() {
		// Every filter is forwarded as it stands, nulls included, together with mCurrentPage.
		ServerApi.getRewardList(type, userId, keyword, cityCode, positionCode, assure, realNameCert, order, mCurrentPage, mHandler);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 添加参数
		Bundle args = getArguments();
		if (args != null) {
			// Without arguments every string filter stays null and type stays 0.
			type = args.getInt("BUNDLE_KEY_TYPE", 0);
			userId = args.getString("BUNDLE_KEY_USER_ID");

			keyword = args.getString("BUNDLE_KEY_KEYWORD");

			cityCode = args.getString("BUNDLE_KEY_CITY_CODE");
			positionCode = args.getString("BUNDLE_KEY_POSITION_CODE");
		}

		// The receiver is registered on the host activity, so onDestroy has to unregister it from
		// the same activity.
		IntentFilter filter = new IntentFilter("com.syrera.action.REWARD_TYPE_CHANGE");
		getActivity().registerReceiver(typeChangeReceiver, filter);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(typeChangeReceiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Reward item = mAdapter.getItemAt(position);
		if (item != null) {
			ArrayList<String> ids = new ArrayList<String>();
			for (Reward reward : mAdapter.getData()) {
				// Each entry is "id,type" in adapter order; position is the tapped row within
				// that same order.
				ids.add(reward.id + "," + reward.type);
			}
			Navigator.showRewardDetail(getActivity(), ids, position);

			// 将已读的显示处理
			markAsRead(view, "readed_reward_list.pref", "" + item.id);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 标题
		if (getActivity() instanceof SearchActivity
				|| getActivity() instanceof UserCenterActivity) {

		} else {
			// Inside SearchActivity or UserCenterActivity the title is left untouched. Elsewhere,
			// a userId sets the title for another user's rewards, and no userId sets the
			// all-rewards string.
			if (!StringUtils.isEmpty(userId))
				((BaseActivity) getActivity()).setActionBarTitle("他的悬赏");
			else
				((BaseActivity) getActivity()).setActionBarTitle(R.string.menu_lookfor_all);
		}
	}

}
