/*
 * Shows the logged-in user's own rewards as a list and lets them add, edit, guarantee, open and
 * delete entries. requestData asks ServerApi for the user's rewards, parseResponse turns the
 * Result envelope into Reward objects and sets the "my_reward_key" flag, and isCacheValid reads
 * that same flag while getCacheKey keeps stored lists separate per user. Add and edit screens open
 * for a result with request codes 1 and 2, and onActivityResult merges the returned Reward into
 * the adapter. The dialog field is shared by the long-press dialog and the profile-check dialogs.
 */
package com.syrera.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.adapter.RewardAdapter;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.base.BaseListFragment;
import com.syrera.app.bean.Result;
import com.syrera.app.bean.Reward;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.cache.CacheManager;
import com.syrera.app.interf.Refreshable;
import com.syrera.app.ui.dialog.ConfirmDialog;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.util.Navigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyRewardFragment extends BaseListFragment<Reward>
        implements Refreshable {
    protected static final String TAG = RewardFragment.class.getSimpleName();
    /**
     * Holds the dialog shown last, either the long-press option dialog or a profile-check confirm
     * dialog; each new one replaces the reference.
     */
    ConfirmDialog dialog = null;

    /**
     * Gives the adapter a back-reference to this fragment; getAdapter calls this, so each call
     * yields a fresh adapter.
     */
    protected RewardAdapter createAdapter() {
        RewardAdapter adapter = new RewardAdapter(true);
        adapter.fragment = this;
        return adapter;
    }

    @Override
    protected ArrayList<Reward> parseCachedList(Serializable cacheData) {
        // Unchecked cast: only the ArrayList type is checked at run time, not the element type, so
        // a cache holding anything else fails here or later on use.
        return (ArrayList<Reward>) cacheData;
    }

    @Override
    protected ArrayList<Reward> parseResponse(byte[] responseBytes)
            throws Exception {
        Gson gson = Reward.createGson();
        // The body is decoded as UTF-8 and parsed twice, first into the Result envelope and then
        // its data member into the list; the TypeToken carries the Reward element type, which
        // ArrayList.class alone cannot express.
        Result result = gson.fromJson(new String(responseBytes, "utf-8"),
                Result.class);
        // Stays null for any result that is not OK, including no-login, so callers get null rather
        // than an empty list.
        ArrayList<Reward> rewards = null;
        if (result.OK()) {
            rewards = gson.fromJson(
                    result.data,
                    new TypeToken<ArrayList<Reward>>() {
                    }.getType());
            CacheManager.markCached("my_reward_key");
        } else if (result.noLogin()) {
            // A no-login answer opens the login screen and closes the hosting activity; the method
            // still returns null.
            Navigator.showLogin(getActivity());
            getActivity().finish();
        }
        return rewards;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Without this, onCreateOptionsMenu is not called and the add entries never appear.
        setHasOptionsMenu(true);
    }

    @Override
    protected void onDataLoaded(List<Reward> datas) {
        super.onDataLoaded(datas);
        // Only the first page is checked: an empty first page, or a null list, means the user has
        // no rewards, so the placeholder switches to NODATA with its message.
        if (mCurrentPage == 1 && (datas == null || datas.size() == 0)) {
            mErrorLayout.setNoDataContent("\u6728\u6709\u53d1\u5e03\u60ac\u8d4f,\u53d1\u4e2a\u5457");
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    protected BaseListAdapter getAdapter() {
        return createAdapter();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    protected String getCacheKey() {
        // Keyed by login uid so one user never reads another's cached list; uid 42 gives
        // "my_reward_list__42".
        return "my_reward_list__" + AppContext.getInstance().getLoginUid();
    }

    @Override
    protected boolean isCacheEnabled() {
        return true;
    }

    @Override
    protected boolean isCacheValid() {
        // Validity ignores the per-user key above and only reflects the shared "my_reward_key"
        // flag set in parseResponse.
        return CacheManager.isCacheEnabled("my_reward_key");
    }

    @Override
    protected void requestData() {
        ServerApi.getMyReward(AppContext.getInstance().getLoginUid(),
                mHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK, data must carry extras holding the Reward under "reward_content_key".
        if (resultCode == Activity.RESULT_OK) {
            Reward reward = (Reward) data.getExtras()
                    .getSerializable("reward_content_key");
            if (reward != null) {
                // Code 1 comes from the menu's add entries, so the new reward goes to the top; any
                // other code, including 2 from the edit button, is treated as an edit.
                if (requestCode == 1) {// add
                    mAdapter.addItem(0, reward);
                } else {// edit
                    // Updates in place each item whose id equals the returned reward's id, keeping
                    // its position; if item 3 has id "r7" and the editor returns "r7", only item 3
                    // changes.
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        if (mAdapter.getData().get(i).id.equals(reward.getId())) {
                            mAdapter.getData().get(i).update(reward);
                        }
                    }
                }
                // Calling onDataLoaded again re-checks the empty placeholder against the changed
                // data.
                onDataLoaded(mAdapter.getData());

                // If the placeholder is still showing, such as NODATA before the first add, the
                // data is reloaded instead of only redrawing the adapter.
                if (mErrorLayout.getErrorState() != EmptyLayout.HIDE_LAYOUT) {
                    loadData(false);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_edit) {
            // The button tag must be a String holding a decimal position; Integer.valueOf throws
            // NumberFormatException for anything else, and a null item is skipped.
            String position = (String) view.getTag();
            Reward reward = mAdapter.getItemAt(Integer.valueOf(position));
            if (reward != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("reward_content_key", reward);
                // The editor receives the full Reward and its type; the title on the static
                // MY_REWARD_EDIT value is set only for talent and internship types and is left
                // unchanged for others.
                bundle.putInt("reward_type_key", reward.type);
                if (reward.type == Reward.TYPE_TALENT) {
                    SimpleBackPage.MY_REWARD_EDIT.setTitle(R.string.reward_talent);
                } else if (reward.type == Reward.TYPE_INTERNSHIP) {
                    SimpleBackPage.MY_REWARD_EDIT.setTitle(R.string.reward_intership);
                }
                // Request code 2 makes onActivityResult treat the returned reward as an edit.
                Navigator.showSimpleBackForResult(this, 2,
                        SimpleBackPage.MY_REWARD_EDIT, bundle);
            }
        } else if (view.getId() == R.id.btn_assured) {
            String position = (String) view.getTag();
            Reward reward = mAdapter.getItemAt(Integer.valueOf(position));
            if (reward != null) {
                // Opens the guarantee screen with id, type, title and bounty; no result is
                // requested, and onResume reloads on return.
                Navigator.showAssureReward(
                        getActivity(),
                        reward.id,
                        reward.type,
                        reward.title, reward.bounty);
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.my_reward_menu, menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Reward reward = mAdapter.getItemAt(position);
        Navigator.showRewardDetail(getActivity(), reward.id, reward.type);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Final so the dialog listener can use it after this method returns; picking an entry
        // calls deleteReward for this captured reward.
        final Reward reward = mAdapter.getItemAt(position);
        if (reward != null) {
            dialog = DialogUtils.getSelectDialog(getActivity(),
                                    getResources().getStringArray(
                                            R.array.education_list_options),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            deleteReward(reward);
                                        }
                                    });
            dialog.show();
        }
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

        } else if (mAdapter.getCount() >= 100) {
            AppContext.showToast(String.format("\u6700\u591a\u53ea\u80fd\u53d1\u5e03%d\u6761\u60ac\u8d4f\u54e6", 100));
        } else {
            switch (item.getItemId()) {
                case R.id.reward_job:
                    // Each add entry must pass checkProfileComplete; on false a confirm dialog has
                    // already been shown and nothing more happens.
                    if (checkProfileComplete(Reward.TYPE_JOB)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("reward_type_key", Reward.TYPE_JOB);
                        Navigator.showSimpleBackForResult(this, 1, SimpleBackPage.MY_REWARD_EDIT, bundle);
                    }
                    break;
                case R.id.reward_talent:
                    if (checkProfileComplete(Reward.TYPE_TALENT)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("reward_type_key", Reward.TYPE_TALENT);
                        SimpleBackPage.MY_REWARD_EDIT.setTitle(R.string.reward_talent);
                        Navigator.showSimpleBackForResult(this, 1, SimpleBackPage.MY_REWARD_EDIT, bundle);
                    }
                    break;
                case R.id.reward_intership:
                    if (checkProfileComplete(Reward.TYPE_INTERNSHIP)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("reward_type_key", Reward.TYPE_INTERNSHIP);
                        SimpleBackPage.MY_REWARD_EDIT.setTitle(R.string.reward_intership);
                        Navigator.showSimpleBackForResult(this, 1, SimpleBackPage.MY_REWARD_EDIT, bundle);
                    }
                    break;
                default:
                    break;
            }
        }

        // Always reports the item as handled.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list catches up after the detail or guarantee screens.
        loadData(false);
    }

    /**
     * 已担保的悬赏不允许删除
     */
    private void deleteReward(Reward reward) {
        // Assured rewards only get a toast; otherwise the removal request carries uid and reward
        // id, and RewardDeleteHandler gets this fragment and the reward for the response.
        if (reward.isAssured()) {
            AppContext.showToast("\u8bf7\u5148\u53d6\u6d88\u6b64\u60ac\u8d4f\u7684\u62c5\u4fdd,\u518d\u5220\u9664");
        } else {
            ServerApi.removeReward(AppContext.getInstance().getLoginUid(), reward.getId(),
                    new RewardDeleteHandler(this, reward));
        }
    }

    /**
     * 判断是否已完善相应的信息,才允许用户发布相应类型悬赏
     *
     * @return true已完善，false 未完善
     */
    private boolean checkProfileComplete(int type) {
        boolean isCompleted = false;
        // Final so the dialog listeners can still navigate with it after this method returns.
        final FragmentActivity activity = getActivity();
        // Talent needs hasCompany; every other type, job and internship included, needs hasResume.
        // When missing, a confirm dialog offers the matching form and false returns at once
        // without waiting for an answer; TYPE_JOB with hasResume false returns false, so no editor
        // opens.
        if (type != Reward.TYPE_TALENT) {
            if (AppContext.getInstance().getLoginUser().hasResume) {
                isCompleted = true;
            } else {
                dialog = DialogUtils.getConfirmDialog(getActivity(),
                                        "\u60a8\u8fd8\u6ca1\u586b\u5199\u7b80\u5386,\u65e0\u6cd5\u53d1\u5e03\u5de5\u4f5c\u60ac\u8d4f,\u9a6c\u4e0a\u586b\u5199?",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                Navigator.showResume(activity);
                                            }
                                        });
                dialog.show();
            }
        } else {
            if (AppContext.getInstance().getLoginUser().hasCompany) {
                isCompleted = true;
            } else {
                dialog = DialogUtils.getConfirmDialog(getActivity(),
                                        "\u60a8\u8fd8\u6ca1\u586b\u5199\u516c\u53f8\u4fe1\u606f,\u65e0\u6cd5\u53d1\u5e03\u4eba\u624d\u60ac\u8d4f,\u9a6c\u4e0a\u586b\u5199?",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Navigator.showCompanyInfo(activity);
                                            }
                                        });
                dialog.show();
            }
        }
        return isCompleted;
    }


}
