/*
 * Lets the user pick up to a limit of position names across nested screens and returns the chosen
 * names as the activity's result. Each screen lists the positions under parentCode, read from a
 * file cache when shouldReadCache allows and otherwise requested from the server; every list shown
 * is written back to the cache. Chosen names live in selectedSkills and appear as tags that can be
 * tapped to remove. At type 1 a row opens a nested copy of this editor at type 2 for that row's
 * code, and at type 2 a row opens the tab editor. Their results replace the selection, and the
 * options menu doubles as an unsaved-changes marker for onBackPressed.
 */
package com.syrera.app.fragment.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.bean.Position;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.cache.FileCache;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.OnTagClickListener;
import com.syrera.app.widget.flowTagLayout.TagAdapter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SkillEditorFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {
    /**
     * Shows the loading, no-data or hidden state; tapping it calls retryOrShowError.
     */
    protected EmptyLayout errorLayout;
    LinearLayout selectedLayout;
    private FlowTagLayout tagLayout;
    TagAdapter<String> tagAdapter;
    /**
     * Names chosen so far; passed to nested screens in bundles and replaced wholesale by their
     * results.
     */
    ArrayList<String> selectedSkills;
    /**
     * Maximum number of names allowed, 15 when the caller gives none.
     */
    private int limit;
    /**
     * 1 (the default) for the top-level screen, 2 for a nested screen opened from a type-1 row.
     */
    private int type;
    /**
     * Selects which positions are listed and forms the cache key; defaults to "1".
     */
    private String parentCode;
    private ListView listView;
    private PositionListAdapter adapter;
    private AsyncTask<String, Void, ArrayList<Position>> loadTask;

    /**
     * While false, retryOrShowError requests from the server; when true it shows the no-data
     * state.
     */
    boolean loadFailed = false;

    /**
     * Cancelling first means only the latest cache read can deliver, because a cancelled AsyncTask
     * skips onPostExecute.
     */
    void loadPositions(String cacheKey) {
        cancelLoad();

        loadTask = new LoadPositionsTask(getActivity())
                .execute(cacheKey);
    }

    public void initViews(View view) {
        errorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        errorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryOrShowError();
            }
        });
        selectedLayout = (LinearLayout) view
                .findViewById(R.id.ll_selected_skills);
        tagLayout = (FlowTagLayout) view.findViewById(R.id.ftl_selected_skills);

        tagAdapter = new TagAdapter<String>(getActivity());
        tagLayout.setAdapter(tagAdapter);
        tagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view,
                                        int position) {
                // Tapping a selected tag removes it from the selection
                selectedSkills.remove(position);
                tagAdapter
                        .setTags(selectedSkills);
                // Hides the tag area once the last name is removed.
                if (selectedSkills.size() == 0)
                    selectedLayout
                            .setVisibility(View.GONE);
                tagAdapter
                        .setSelectedTags(selectedSkills);
                // Marks the selection as changed: the submit item appears and back presses ask for
                // confirmation.
                setHasOptionsMenu(true);
            }
        });
        // Preselected names are shown at start; with none, the tag area keeps its layout's default
        // visibility.
        if (selectedSkills.size() > 0) {
            selectedLayout.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.VISIBLE);
            tagAdapter.setTags(selectedSkills);
            tagAdapter
                    .setSelectedTags(selectedSkills);
        }
        listView = (ListView) view.findViewById(R.id.lv_list);
        listView.setOnItemClickListener(this);
        if (adapter == null)
            adapter = new PositionListAdapter();
        // Rows arrive later through showPositions; until then the list is empty.
        adapter.clear();

        listView.setAdapter(adapter);
    }

    /**
     * Example with limit 15: zero names or 16 names show a toast and keep the screen open; 1 to 15
     * names are returned and the activity finishes.
     */
    private void submitSelection() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        if (selectedSkills.size() == 0) {
            AppContext.showToast("请选择职位");
        } else if (selectedSkills.size() > limit) {
            AppContext.showToast(String.format("最多不可超多%d个职位", limit));
        } else {
            bundle.putSerializable("skill_selected_list_key",
                    selectedSkills);
            // Tells the parent type-1 screen to submit its own selection as soon as this result
            // arrives, so both screens close.
            if (type == 2)
                bundle.putBoolean("submit", true);
            data.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }


    /**
     * shouldReadCache returning true means read the cache, not go to the server.
     */
    final void refreshPositions() {
        // Passing false means any existing cache is read, whether or not it has expired.
        String cacheKey = getCacheKey();

        if (shouldReadCache(false)) {
            loadPositions(cacheKey);
        } else {
            fetchPositions();
        }
    }


    private void cancelLoad() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * With the default parentCode this gives "position_catelog_1", so each parent code has its own
     * cache entry.
     */
    protected String getCacheKey() {
        return "position_catelog_" + parentCode;
    }


    private class LoadPositionsTask extends
            AsyncTask<String, Void, ArrayList<Position>> {
        private final WeakReference<Context> contextRef;

        @SuppressWarnings("unchecked")
        @Override
        protected ArrayList<Position> doInBackground(
                String... params) {
            Serializable cached = FileCache.readObject(contextRef.get(),
                    params[0]);
            // No cached object yields null, which onPostExecute turns into a server request.
            if (cached == null) {
                return null;
            } else {
                return (ArrayList<Position>) cached;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<Position> positions) {
            super.onPostExecute(positions);
            if (positions != null) {
                showPositions(positions);
            } else {
                // With loadFailed still false this falls through to fetchPositions.
                retryOrShowError();
            }
        }

        private LoadPositionsTask(Context context) {
            contextRef = new WeakReference<Context>(context);
        }
    }

    @SuppressWarnings("unchecked")
    public void showPositions(
            ArrayList<Position> positions) {
        errorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        adapter.setData(positions);
        // Writes the shown list under the same key off the main thread, so later visits can be
        // served from the cache.
        new SavePositionsTask(getActivity(), positions,
                getCacheKey()).execute();
    }

    private class SavePositionsTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<Context> contextRef;
        private final Serializable positions;
        private final String cacheKey;

        private SavePositionsTask(Context context, Serializable positions,
                                  String cacheKey) {
            this.contextRef = new WeakReference<Context>(context);
            this.positions = positions;
            this.cacheKey = cacheKey;
        }

        @Override
        protected Void doInBackground(Void... params) {
            FileCache.saveObject(contextRef.get(), positions, cacheKey);
            return null;
        }
    }

    // True when the cached positions should be read instead of requesting them from the server
    protected boolean shouldReadCache(boolean isForceRefresh) {
        // Example: online, cache present and isForceRefresh false gives true by the second clause;
        // online with no cache gives false and a server request. Offline always gives true, even
        // with no cache, in which case LoadPositionsTask returns null and falls back to
        // fetchPositions.
        String cacheKey = getCacheKey();
        return !NetworkUtils.hasInternet()
                || (FileCache.hasCache(getActivity(), cacheKey) && !isForceRefresh)
                || (FileCache.hasCache(getActivity(), cacheKey) && !FileCache
                .isCacheExpired(getActivity(), cacheKey));
    }

    public void retryOrShowError() {
        if (!loadFailed) {
            fetchPositions();
        } else {
            errorLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    protected void fetchPositions() {
        // The response goes to SkillLoadResponseHandler, which is given this fragment.
        errorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        ServerApi.getPositions(parentCode,
                new SkillLoadResponseHandler(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            // Request 1 is a nested editor and request 2 the tab editor; each returns its list
            // under a different key.
            if (requestCode == 1) {
                ArrayList<String> list = (ArrayList<String>) bundle
                        .getSerializable("skill_selected_list_key");
                selectedSkills.clear();
                selectedSkills.addAll(list);
            } else {
                ArrayList<String> list = (ArrayList<String>) bundle
                        .getSerializable("skill_tab_selected_list_key");
                selectedSkills.clear();
                selectedSkills.addAll(list);
            }
            // A returned selection counts as an unsaved change, enabling the submit item and the
            // back-press prompt.
            setHasOptionsMenu(true);

            // Set only by a nested type-2 screen's submitSelection; this chains the submit up one
            // level.
            if (bundle.getBoolean("submit")) {
                submitSelection();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.submit_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getActivity().getIntent().getBundleExtra(
                "BUNDLE_KEY_ARGS");
        // Absent selection becomes an empty list, so later code can rely on selectedSkills being
        // non-null.
        selectedSkills = (ArrayList<String>) bundle
                .getSerializable("skill_selected_list_key");
        limit = bundle
                .getInt("skill_num_limit_key", 15);
        type = bundle.getInt("type", 1);
        parentCode = bundle.getString("parentCode", "1");
        if (selectedSkills == null) {
            selectedSkills = new ArrayList<String>();
        }

        View view = inflater.inflate(R.layout.fragment_skill, container, false);
        // Views must exist before initData, because fetchPositions touches errorLayout
        // synchronously.
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // Guards against taps while no rows are loaded.
        if (adapter.getCount() > 0) {
            Position skillEntity = adapter.getItemAt(position);
            // Type 1 opens another copy of this editor one level down, passing the row's code as
            // its parentCode.
            if (type == 1) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(
                        "skill_selected_list_key",
                        selectedSkills);
                bundle.putInt("skill_num_limit_key",
                        limit);
                bundle.putInt("type", 2);
                bundle.putString("parentCode", skillEntity.code);
                // The page title is set on the shared enum constant just before navigating, so it
                // matches the tapped row.
                SimpleBackPage.SKILL_EDITOR
                        .setTitleRaw(skillEntity.name);
                Navigator.showSimpleBackForResult(SkillEditorFragment.this, 1,
                        SimpleBackPage.SKILL_EDITOR, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable(
                        "skill_tab_parent_key",
                        skillEntity);
                bundle.putSerializable(
                        "skill_tab_selected_list_key",
                        selectedSkills);
                bundle.putInt("skill_tab_num_limit_key", limit);
                SimpleBackPage.SKILL_TAB_EDITOR
                        .setTitleRaw(skillEntity.name);
                Navigator.showSimpleBackForResult(SkillEditorFragment.this, 2,
                        SimpleBackPage.SKILL_TAB_EDITOR, bundle);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.public_menu_send:
                submitSelection();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onBackPressed() {

        // hasOptionsMenu is true only after the selection changed, which makes it a
        // pending-changes flag here.
        if (hasOptionsMenu()) {
            DialogUtils
                    .getConfirmDialog(getActivity(), "还没保存所选择的技能,确定要放弃保存吗",
                            new SkillDialogFinishListener(this)).show();
            // Returning true consumes the back press; the dialog's listener decides what happens
            // next.
            return true;
        }
        return false;
    }

    @Override
    public void initData() {
        // Called after initViews, so errorLayout and the adapter exist when loading starts.
        refreshPositions();
    }

    public class PositionListAdapter extends
            BaseListAdapter<Position> {
        @Override
        protected View getRealView(int position, View convertView, ViewGroup parent) {
            ViewHold holder;
            // A recycled view without a holder tag is inflated again rather than reused.
            if (convertView == null || convertView.getTag() == null) {
                convertView = getInflater(parent.getContext()).inflate(
                        R.layout.list_cell_position, null);
                holder = new ViewHold(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHold) convertView.getTag();
            }

            Position skill = items.get(position);
            holder.mName.setText(skill.name);

            return convertView;
        }

        /**
         * Holds the row's name view, filled in by ButterKnife.bind at construction.
         */
        class ViewHold {
            @Bind(R.id.tv_name)
            TextView mName;

            public ViewHold(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
