/*
 * Lets the user pick up to a set number of positions from a top-level catalogue and hands the
 * choice back to the calling activity. onCreateView reads the current selection and the limit from
 * the launching intent, builds the views, then loads the catalogue from a file cache or from the
 * server. Each cache result is appended to the list and written back to the cache. Tapping a row
 * opens the tab editor for that row with request code 1, and onActivityResult replaces the
 * selection with what it returns, sometimes submitting at once. submitSelection checks the count,
 * sets RESULT_OK with the selection and finishes the activity.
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
import com.syrera.app.widget.flowTagLayout.TagAdapter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 职位选择编辑表单
 *
 */
public class PositionEditorFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    //选中的职责标签
    FlowTagLayout selectedTagLayout;
    /**
     * Shows the current selection as tags; both its tags and its selected tags are set from
     * selectedPositions whenever the selection changes.
     */
    TagAdapter<Position> selectedAdapter;
    //选中的职位集合
    ArrayList<Position> selectedPositions;
    /**
     * Upper bound on how many positions may be submitted, read from the launch arguments with a
     * default of 1; any value above 1 turns on multiple mode.
     */
    private int positionLimit;

    private ListView listView;

    private PositionListAdapter adapter;

    /**
     * Holds the pending cache read so that a new load can cancel it before it delivers.
     */
    private AsyncTask<String, Void, ArrayList<Position>> loadTask;
    /**
     * While false, a cache read that yields nothing falls back to the server; when true,
     * onLoadFailed shows the no-data layout instead.
     */
    boolean loadFailed = false;
    //加载错误显示的布局
    protected EmptyLayout errorLayout;

    /**
     * Cancelling first keeps at most one cache read from this field pending, since a cancelled
     * AsyncTask does not reach onPostExecute.
     */
    void loadPositions(String cacheKey) {
        cancelLoadTask();
        // create a new job.
        loadTask = new LoadPositionsTask(getActivity()).execute(cacheKey);
    }

    /**
     * Needs selectedPositions to be non-null, so it must run after onCreateView has read the
     * launch arguments.
     */
    public void initViews(View view) {
        //加载失败时显示的布局
        errorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        errorLayout.setOnLayoutClickListener(new PositionRetryClickListener(this));

        //初始化选择的职责适配器
        selectedTagLayout = (FlowTagLayout) view.findViewById(R.id.ftl_selected);
        selectedAdapter = new TagAdapter(getActivity());
        selectedTagLayout.setAdapter(selectedAdapter);
        selectedTagLayout.setOnTagClickListener(new PositionTagRemoveListener(this));
        // The tag row is made visible here only when the launch arguments carried a selection.
        // Otherwise it keeps its layout default until onActivityResult brings one.
        if (selectedPositions.size() > 0) {
            selectedTagLayout.setVisibility(View.VISIBLE);
            selectedAdapter.setSelectedTags(selectedPositions);
            selectedAdapter.setTags(selectedPositions);
        }


        listView = (ListView) view.findViewById(R.id.lv_list);
        listView.setOnItemClickListener(this);
        if (adapter == null) {
            adapter = new PositionListAdapter();
        }
        // The list is emptied each time the view is built, so rows from an earlier view do not
        // linger; onPositionsLoaded then adds the catalogue again.
        adapter.clear();
        listView.setAdapter(adapter);
    }

    /**
     * 是否多选
     *
     * @return true多选
     */
    final boolean isMultiple() {
        // A limit of 1, which is also the default when the argument is missing, means single mode;
        // a limit of 3, for example, means multiple mode.
        return positionLimit > 1;
    }

    /**
     * 保存选择的结果并退出activity
     */
    private void submitSelection() {
        //保存数据回传前一个页面
        Intent i = new Intent();
        Bundle b = new Bundle();
        // Valid counts run from 1 to positionLimit; with a limit of 3, an empty or four-item
        // selection only shows a toast and the activity stays open.
        if (selectedPositions.size() == 0) {
            AppContext.showToast("请选择职位");
            return;
        } else if (selectedPositions.size() > positionLimit) {
            AppContext.showToast(String.format("最多不可超多%d个职位", positionLimit));
            return;
        }
        // Multiple mode returns the whole list under the key and single mode returns only the
        // first Position, so the caller gets a different type depending on the limit it passed.
        if (isMultiple()) {
            b.putSerializable("position_content_key", selectedPositions);
        } else {
            b.putSerializable("position_content_key", selectedPositions.get(0));
        }
        i.putExtras(b);

        // The result is set before finish so that it reaches the caller.
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    final void loadData() {
        String cacheKey = getCacheKey();
        // A true result from shouldReadCache means reading the cache file. A false result means
        // requesting from the server.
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
            // Runs on a worker thread, so the file read stays off the main thread.
            return loadFromCache(params);
        }

        @Override
        protected void onPostExecute(ArrayList<Position> result) {
            // Runs on the main thread, so deliverResult may update the views.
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
            // Any non-null cached object is cast to a list without a check; onPositionsLoaded
            // saves a list under this key.
            return cached == null ? null : (ArrayList) cached;
        }

        /**
         * Passes the result back to the fragment.
         */
        protected void deliverResult(ArrayList<Position> result) {
            super.onPostExecute(result);
            // A null list, meaning nothing was read, counts as a failure. An empty list still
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
    private class SavePositionsTask extends AsyncTask<Void, Void, Void> {

        /**
         * The context is held weakly so that a pending save does not keep the activity alive.
         */
        private final WeakReference<Context> contextRef;
        private final Serializable data;
        private final String cacheKey;

        private SavePositionsTask(Context context, Serializable data, String cacheKey) {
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

    protected String getCacheKey() {
        // The top-level catalogue uses this single key, so the cache read and the save in
        // onPositionsLoaded share one file.
        return "position_catelog_root";
    }

    /**
     * Each call appends to the adapter rather than replacing its rows, and writes the list back
     * under the same key, so a list read from the cache is saved again.
     */
    public void onPositionsLoaded(ArrayList<Position> positions) {
        errorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        adapter.addData(positions);
        new SavePositionsTask(getActivity(), positions, getCacheKey())
                .execute();
    }

    protected boolean shouldReadCache(boolean isForceRefresh) {
        String cacheKey = getCacheKey();
        // && binds tighter than ||. With isForceRefresh false, this is true when offline or when a
        // cache file exists, so the expiry check only changes the outcome when isForceRefresh is
        // true. For example, online with no file gives false, so loadData goes to the network.
        boolean readCache = !NetworkUtils.hasInternet()
                || FileCache.hasCache(getActivity(), cacheKey)
                && !isForceRefresh;
        // The second clause adds the case of a fresh cache: with isForceRefresh true and the
        // device online, the result is true only when the file exists and has not expired.
        return readCache
                || FileCache.hasCache(getActivity(), cacheKey)
                && !FileCache.isCacheExpired(getActivity(), cacheKey);
    }

    /**
     * Shows the loading layout and requests the catalogue, passing "1" where the tab editor passes
     * a parent's code; the reply goes to a handler that receives this fragment.
     */
    protected void fetchPositions() {
        errorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // 从web端获取最新数据
        ServerApi.getPositions("1", new PositionLoadResponseHandler(this));
    }

    public void onLoadFailed() {
        if (!loadFailed) {
            // Falls back to the server when the cache read yielded nothing.
            fetchPositions();
        } else {
            errorLayout.setErrorType(EmptyLayout.NODATA);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and then the extras must hold a list under the selected key,
        // which the tab editor's finishWithResult always puts.
        if (resultCode == Activity.RESULT_OK) {
            final Bundle args = data.getExtras();
            ArrayList<Position> selected = (ArrayList<Position>) args.getSerializable("position_tab_selected_key");
            // The selection is replaced, not merged; the tab editor was started with this
            // selection and returns it together with its changes.
            selectedPositions.clear();
            selectedPositions.addAll(selected);
            selectedTagLayout.setVisibility(selectedPositions.size() > 0 ? View.VISIBLE : View.GONE);
            selectedAdapter.setSelectedTags(selectedPositions);
            selectedAdapter.setTags(selectedPositions);
            //有选中的职位 显示菜单提交选择的内容
            setHasOptionsMenu(true);
            //判断是否需要提交选择的职位
            boolean submit = args.getBoolean("submit");
            // submit is true when the tab editor ended through its send menu or a single-mode
            // pick. A back press returns the list without it, so this screen stays open with its
            // menu shown.
            if (submit) {
                submitSelection();
            }
        }
    }

    public class PositionListAdapter extends BaseListAdapter<Position> {

        @Override
        protected View getRealView(int position, View convertView,
                                ViewGroup parent) {
            ViewHold hold;
            // A recycled row is reused when it carries a holder tag; otherwise list_cell_position
            // is inflated and a new holder is stored in its tag so later calls skip the view
            // lookup.
            if (convertView == null || convertView.getTag() == null) {
                convertView = getInflater(parent.getContext()).inflate(
                        R.layout.list_cell_position, null);
                hold = new ViewHold(convertView);
                convertView.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
            }
            Position item = items.get(position);
            hold.mName.setText(item.name);
            return convertView;
        }

        class ViewHold {
            @Bind(R.id.tv_name)
            TextView mName;

            public ViewHold(View view) {
                ButterKnife.bind(this, view);
            }
        }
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
        // The activity's intent must carry this bundle; a missing selection falls back to an empty
        // list and a missing limit to 1.
        Bundle args = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        this.selectedPositions = (ArrayList<Position>) args.getSerializable("position_content_key");
        this.positionLimit = args.getInt("position_num_limit", 1);
        //先加载缓存的职位菜单,如果缓存没有在获取网络
        if (selectedPositions == null) {
            selectedPositions = new ArrayList<>();
        }
        View view = inflater.inflate(R.layout.fragment_position, container, false);
        // initViews runs before initData because the load callbacks use errorLayout and adapter,
        // which initViews sets.
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With rows present, opens the tab editor with the tapped row as parent, passing the
        // current selection and limit under request code 1; its answer arrives in
        // onActivityResult.
        if (adapter.getCount() > 0) {
            Position parentPosition = adapter.getItemAt(position);
            Bundle args = new Bundle();
            args.putSerializable("position_tab_parent_key", parentPosition);
            args.putSerializable("position_tab_selected_key", selectedPositions);
            args.putInt("position_tab_num_limit_key", positionLimit);
            SimpleBackPage.POSITION_TAB_EDITOR.setTitleRaw(parentPosition.name);
            Navigator.showSimpleBackForResult(this, 1, SimpleBackPage.POSITION_TAB_EDITOR, args);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.public_menu_send:
                submitSelection();
                break;
        }
        // Returns true for every item, including items it does not handle.
        return true;
    }

    /**
     * 界面退出操作,有选择数据判断是否提交选择的数据
     * @return true finish 自己处理取消操作
     */
    @Override
    public boolean onBackPressed() {
        // The options menu is switched on only after a selection comes back in onActivityResult,
        // so it also marks unsaved changes; then a confirm dialog is shown and true reports the
        // back press as handled. Otherwise false leaves the back press to the caller.
        if (hasOptionsMenu()) {
            DialogUtils.getConfirmDialog(getActivity(), "还没保存所选择的职位,确定要放弃保存吗",
                    new PositionDialogFinishListener(this)).show();
            return true;
        }
        return false;
    }

    @Override
    public void initData() {
        loadData();
    }
}
