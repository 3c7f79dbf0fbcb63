/*
 * Shows positions on two levels: a list of the children of the parent passed in, and a tag layout
 * with the children of the list row that is selected. onCreateView reads the parent, the current
 * selection and the limit from the launch intent, binds the views and starts loadData before
 * initViews. The first load fills the list, selects row 0 and loads that row's children; later
 * loads, including those after a row tap, only refill the tag layout. Picking and removing tags
 * edits selectedPositions, and finishWithResult returns it under the keys that the list editor's
 * onActivityResult reads.
 */
package com.syrera.app.fragment.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.syrera.app.cache.FileCache;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.TagAdapter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 职位子目录 Tab形式编辑
 * <p/>
 * 职位选择编辑表单
 */
public class PositionTabEditorFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.lv_list)
    ListView mLvList;
    @Bind(R.id.ll_selected)
    LinearLayout mllSelected;
    @Bind(R.id.flow_layout)
    FlowTagLayout mflowTagLayout;

    //选中的职责标签
    @Bind(R.id.ftl_selected)
    FlowTagLayout ftlSelectedLayout;

    /**
     * Shows the current selection; both its tags and its selected tags are set from
     * selectedPositions after each change.
     */
    private TagAdapter<Position> selectedAdapter;

    private PositionTabListAdapter listAdapter;
    /**
     * Holds the children of the selected list row, which are the positions the user picks from.
     */
    private TagAdapter<Position> flowAdapter;
    //父职位明细
    private Position parentPosition;
    //选中的职位集合
    private ArrayList<Position> selectedPositions;
    /**
     * Upper bound on submitted positions, defaulting to 1; any value above 1 means multiple mode.
     */
    private int positionLimit;

    /**
     * Holds the pending cache read so that a new load can cancel it.
     */
    private AsyncTask<String, Void, ArrayList<Position>> loadTask;
    boolean loadFailed = false;
    //加载错误显示的布局
    @Bind(R.id.error_layout)
    protected EmptyLayout mErrorLayout;

    /**
     * 选中的职位明细
     * @param position
     */
    void selectPosition(Position position) {
        // Duplicates, as judged by contains, are ignored. A new pick also sets the options menu,
        // which onBackPressed treats as an unsaved change. In single mode a pick replaces the
        // earlier one.
        if (!isMultiple()) {
            // In single mode with A selected, picking B clears A first, so only B is sent back;
            // picking A again also ends the screen with A.
            selectedPositions.clear();
        }
        // The limit is not checked here; the send menu checks it before finishing.
        if (!selectedPositions.contains(position)) {
            selectedPositions.add(position);
            selectedAdapter.setSelectedTags(selectedPositions);
            selectedAdapter.setTags(selectedPositions);
            setHasOptionsMenu(true);
            mllSelected.setVisibility(View.VISIBLE);
        }
        if (!isMultiple()) {
            //单选默认提交选择结果 直接退出操作
            finishWithResult(true);
        }
    }

    /**
     * 加载设置的职位目录
     * @param cacheKey
     */
    void loadPositions(String cacheKey) {
        // Cancelling first keeps at most one cache read from this field pending, since a cancelled
        // AsyncTask does not reach onPostExecute.
        cancelLoadTask();
        // create a new job.
        loadTask = new LoadPositionsTask(getActivity()).execute(cacheKey);
    }

    /**
     * Needs the bound view fields and a non-null selectedPositions, both of which onCreateView
     * sets first.
     */
    public void initViews(View view) {

        //初始化选择的职责适配器
        selectedAdapter = new TagAdapter(getActivity());
        ftlSelectedLayout.setAdapter(selectedAdapter);
        ftlSelectedLayout.setOnTagClickListener(new PositionTabTagClickListener(this));
        if (selectedPositions.size() > 0) {
            mllSelected.setVisibility(View.VISIBLE);
            selectedAdapter.setSelectedTags(selectedPositions);
            selectedAdapter.setTags(selectedPositions);
        }

        //显示父职位目录的列表
        mLvList = (ListView) view.findViewById(R.id.lv_list);
        mLvList.setOnItemClickListener(this);
        if (listAdapter == null) {
            listAdapter = new PositionTabListAdapter();
        }
        // The adapter is emptied each time the view is built, and onPositionsLoaded uses this
        // empty state to tell a list load from a tag load.
        listAdapter.clear();
        mLvList.setAdapter(listAdapter);

        //显示当前子职位的适配器
        flowAdapter = new TagAdapter<>(getActivity());
        mflowTagLayout.setAdapter(flowAdapter);
        mflowTagLayout.setOnTagClickListener(new PositionTabTagSelectListener(this));
    }

    //删除选中的一个职位
    void removePosition(Position position) {
        // Removes the first equal element, and the selected-tags row is hidden once the list is
        // empty.
        selectedPositions.remove(position);
        selectedAdapter.setSelectedTags(selectedPositions);
        selectedAdapter.setTags(selectedPositions);
        if (selectedPositions.size() == 0) {
            mllSelected.setVisibility(View.GONE);
        }
        // Only multiple mode marks the removal through the options menu, which is what makes
        // onBackPressed send the list back.
        if (isMultiple()) {
            setHasOptionsMenu(true);
        }
    }

    /**
     * 保存选择的结果并退出activity
     *
     * @param submit 是否需要提交选择的职位信息 手动点击上一页或 return
     */
    private void finishWithResult(boolean submit) {
        //保存数据回传前一个页面
        Intent i = new Intent();
        Bundle b = new Bundle();
        // The whole list is sent each time, even when it is empty. The flag is added only when
        // true, and the list editor reads a missing flag as false.
        b.putSerializable("position_tab_selected_key", selectedPositions);
        if (submit) {
            b.putBoolean("submit", true);
        }
        i.putExtras(b);

        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    /**
     * 是否多选 positionLimit > 1 为多选
     *
     * @return true多选
     */
    private boolean isMultiple() {
        // A limit of 1 means single mode, where a pick ends the screen at once.
        return positionLimit > 1;
    }

    private void loadData() {
        // Shows the loading layout on both paths; the cache key depends on parentPosition, so
        // callers set it first.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        String cacheKey = getCacheKey();
        // A true result from shouldReadCache reads the cache file; false asks the server.
        if (shouldReadCache(false)) {
            loadPositions(cacheKey);
        } else {
            fetchPositions();
        }
    }

    // ---------- Tasks ----------

    private void cancelLoadTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * 从缓存文件中加载职位目录
     */
    private class LoadPositionsTask extends AsyncTask<String, Void, ArrayList<Position>> {

        private final WeakReference<Context> contextRef;

        private LoadPositionsTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        protected ArrayList<Position> doInBackground(String... params) {
            return loadFromCache(params);
        }

        @Override
        protected void onPostExecute(ArrayList<Position> result) {
            deliverResult(result);
        }

        /**
         * Reads the cached positions.
         * <p>
         * Returns {@code null} if nothing is cached.
         */
        @SuppressWarnings("unchecked")
        protected ArrayList<Position> loadFromCache(String... params) {
            Context context = contextRef.get();
            Serializable cached = FileCache.readObject(context, params[0]);
            // Any non-null cached object is cast to a list without a check.
            return cached == null ? null : (ArrayList) cached;
        }

        /**
         * Passes the result back to the fragment.
         */
        protected void deliverResult(ArrayList<Position> result) {
            super.onPostExecute(result);
            // A null list, meaning nothing was read, counts as a failure; an empty list still
            // counts as loaded.
            if (result != null) {
                onPositionsLoaded(result);
            } else {
                onLoadFailed();
            }
        }
    }

    /**
     * 持久换加载的职位目录到缓存文件
     */
    class SavePositionsTask extends AsyncTask<Void, Void, Void> {

        private final WeakReference<Context> contextRef;
        private final Serializable data;
        private final String cacheKey;

        SavePositionsTask(Context context, Serializable data, String cacheKey) {
            this.contextRef = new WeakReference<>(context);
            this.data = data;
            this.cacheKey = cacheKey;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return saveInBackground(params);
        }

        /**
         * Saves the positions in the background.
         */
        protected Void saveInBackground(Void... params) {
            // The outcome is not checked, and nothing is reported back to the fragment.
            FileCache.saveObject(contextRef.get(), data, cacheKey);
            return null;
        }
    }

    private String getParentCode() {
        // Requires a non-null parentPosition; onItemClick calls loadData only when the tapped item
        // is non-null.
        return parentPosition.code;
    }

    protected String getCacheKey() {
        // Each parent gets its own cache file: a parent with code "A1" uses the key "position_A1".
        return "position_" + getParentCode();

    }

    /**
     * 获取到加载到的职位子集明细
     *
     * @param positions
     */
    public void onPositionsLoaded(ArrayList<Position> positions) {
        //初始显示列表
        if (listAdapter.getData().size() == 0) {
            // An empty adapter means this is the first load, for the parent passed in. Its
            // children fill the list, row 0 is highlighted and becomes parentPosition, and
            // loadData requests row 0's children, which return here with the list non-empty and go
            // to the tag layout.
            listAdapter.addData(positions);
            if (listAdapter.getCount() > 0) {
                //默认第一列选中
                listAdapter.setSelectedIndex(0);
                parentPosition = listAdapter.getItemAt(0);
                loadData();
            }
        } else {
            // The tags are replaced, not appended, so the tag layout always shows one row's
            // children.
            flowAdapter.setTags(positions);
        }
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    /**
     * This uses the same rule as the list editor: with isForceRefresh false, it is true when
     * offline or when a cache file for the current parent exists.
     */
    protected boolean shouldReadCache(boolean isForceRefresh) {
        String cacheKey = getCacheKey();
        boolean readCache = !NetworkUtils.hasInternet()
                || FileCache.hasCache(getActivity(), cacheKey)
                && !isForceRefresh;
        // With isForceRefresh true and the device online, the result is true only when the
        // parent's file exists and has not expired.
        return readCache
                || FileCache.hasCache(getActivity(), cacheKey)
                && !FileCache.isCacheExpired(getActivity(), cacheKey);
    }

    /**
     * Requests the children of parentPosition; unlike loadData, this does not set the loading
     * layout, and the reply goes to a handler that receives this fragment.
     */
    protected void fetchPositions() {
        // 从web端获取最新数据 当前职位的子类目
        ServerApi.getPositions(this.getParentCode(), new PositionTabLoadResponseHandler(this));
    }

    public void onLoadFailed() {
        if (!loadFailed) {
            fetchPositions();
        }
        // NODATA is set even after a server request has started; a later onPositionsLoaded hides
        // the layout again.
        mErrorLayout.setErrorType(EmptyLayout.NODATA);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //填充自定义菜单视图
        inflater.inflate(R.menu.submit_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        // The parent must be present, since getCacheKey reads its code during initData below.
        this.parentPosition = (Position) args.getSerializable("position_tab_parent_key");
        this.selectedPositions = (ArrayList<Position>) args.getSerializable("position_tab_selected_key");
        this.positionLimit = args.getInt("position_tab_num_limit_key", 1);
        //先加载缓存的职位菜单,如果缓存没有在获取网络
        if (selectedPositions == null) {
            selectedPositions = new ArrayList<>();
        }
        View view = inflater.inflate(R.layout.fragment_position_tab, container, false);
        // Binding comes before initData and initViews because both use the bound fields.
        ButterKnife.bind(this, view);
        // initData runs before initViews here. The cache result is posted to the main thread, so
        // it arrives after onCreateView returns, and by then initViews has created listAdapter.
        initData();
        initViews(view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listAdapter.getCount() > 0) {
            // Each tap reloads; because the list already has rows, the result goes to the tag
            // layout.
            parentPosition = listAdapter.getItemAt(position);
            listAdapter.setSelectedIndex(position);
            if (parentPosition != null) {
                loadData();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.public_menu_send:
                //已经选中需要保存的职位提交
                if (selectedPositions.size() == 0) {
                    // These are the same bounds as in the list editor's submitSelection: from 1 to
                    // positionLimit.
                    AppContext.showToast("请选择职位");
                } else if (selectedPositions.size() > positionLimit) {
                    AppContext.showToast(String.format("最多不可超多%d个职位", positionLimit));
                } else {
                    finishWithResult(true);
                }
                break;
        }
        return true;
    }

    /**
     * 界面退出操作,有选择数据判断是否提交选择的数据
     *
     * @return true finish 自己处理取消操作
     */
    @Override
    public boolean onBackPressed() {
        //父类没有处理操作由子类实现
        if (hasOptionsMenu()) {
            // With unsaved changes, the selection goes back without the submit flag, so the list
            // editor takes it and stays open; false still leaves the back press to the caller.
            finishWithResult(false);
        }
        return false;
    }

    @Override
    public void initData() {
        loadData();
    }

    public class PositionTabListAdapter extends BaseListAdapter<Position> {

        /**
         * -1 means no row is highlighted until setSelectedIndex is called.
         */
        private int selectedIndex = -1;

        @Override
        protected View getRealView(int position, View convertView,
                                ViewGroup parent) {
            TabViewHold hold;
            if (convertView == null || convertView.getTag() == null) {
                convertView = getInflater(parent.getContext()).inflate(
                        R.layout.list_cell_position_tab, null);
                hold = new TabViewHold(convertView);
                convertView.setTag(hold);
            } else {
                hold = (TabViewHold) convertView.getTag();
            }
            Position selectPosition = items.get(position);
            hold.mName.setText(selectPosition.name);
            // Only the row at selectedIndex gets the highlight colour; every other row is reset to
            // white, because recycled rows may still carry the highlight.
            if (position == selectedIndex) {
                convertView.setBackgroundColor(getActivity().getResources().getColor(R.color.day_layout_bg_normal));
            } else {
                convertView.setBackgroundColor(Color.WHITE);
            }
            return convertView;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            // Redraws the rows so that the highlight moves to the new index.
            notifyDataSetChanged();
        }

        class TabViewHold {
            @Bind(R.id.tv_name)
            TextView mName;

            public TabViewHold(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
