/*
 * Search screen that switches between three panes in one layout: hot and history keyword tags, a
 * fuzzy-match list of positions, and a result pane that holds a RewardFragment. doFuzzySearch
 * shows the fuzzy list and queries the server, and the replies reach showFuzzyResults through
 * fuzzyHandler. search reads the keyword and an optional position code kept in the keyword field's
 * tag, plus a city code kept in the city label's tag. It then swaps in the result fragment and
 * records the query in the history. The city label opens a city picker, and its result triggers a
 * new search.
 */
package com.syrera.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.bean.City;
import com.syrera.app.bean.Position;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.fragment.RewardFragment;
import com.syrera.app.util.Navigator;
import com.syrera.app.util.NetworkUtils;
import com.syrera.app.util.StringUtils2;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.TagAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

/**
 * 搜索界面
 *
 */
public class SearchActivity extends AppCompatActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.rl_hot)
    LinearLayout mRlHot;
    @Bind(R.id.ftl_hot)
    FlowTagLayout mFtlHot;
    @Bind(R.id.ftl_history)
    FlowTagLayout mFtlHistory;
    @Bind(R.id.fl_container)
    FrameLayout mContainer;
    @Bind(R.id.et_keyword)
    EditText mKeyword;
    @Bind(R.id.tv_city)
    TextView mCity;
    @Bind(R.id.lv_fuzzy)
    ListView mSearchFuzzy;

    private SearchFuzzyAdapter fuzzyAdapter;
    /**
     * The list is static and filled once in the static block, so every instance shares the same
     * hot keyword list.
     */
    private static ArrayList<String> hotKeywords;

    /**
     * Built in the constructor from AppContext's stored history; addHistory appends to this list
     * and to AppContext together.
     */
    private ArrayList<String> historyList;
    TagAdapter<String> hotAdapter;
    TagAdapter<String> historyAdapter;

    private AsyncHttpResponseHandler fuzzyHandler;

    static {
        hotKeywords = new ArrayList<>();
        hotKeywords.add("android");
        hotKeywords.add("iOS");
        hotKeywords.add("java");
        hotKeywords.add("游戏");
        hotKeywords.add("web前端");
        hotKeywords.add("php");
        hotKeywords.add("运营");
        hotKeywords.add("人事");
        hotKeywords.add("行政");
        hotKeywords.add("会计");
        hotKeywords.add("财务");
    }

    public SearchActivity() {
        // The fields are set up in the constructor, before onCreate, so historyList already exists
        // when initViews hands it to historyAdapter.
        historyList = AppContext.getSearchHistory();
        fuzzyHandler = new FuzzySearchHandler(this);
    }

    private void addHistory(String keyword) {
        // Duplicates are checked only against the in-memory list; a repeated keyword is neither
        // stored again nor redrawn.
        if (!historyList.contains(keyword)) {
            AppContext.addSearchHistory(keyword);
            historyList.add(keyword);
            historyAdapter.notifyDataSetChanged();
        }
    }

    void showFuzzyResults(ArrayList<Position> list) {
        // Clearing first makes each reply replace the list instead of adding to earlier results.
        fuzzyAdapter.clear();
        fuzzyAdapter.addData(list);
    }

    void doFuzzySearch(String keywords) {
        mRlHot.setVisibility(View.GONE);
        mContainer.setVisibility(View.GONE);
        mSearchFuzzy.setVisibility(View.VISIBLE);

        // 发出搜索请求
        ServerApi.positionQueryByFuzzy(keywords, fuzzyHandler);
    }

    private void initViews() {
        fuzzyAdapter = new SearchFuzzyAdapter();
        mSearchFuzzy.setAdapter(fuzzyAdapter);
        mSearchFuzzy.setOnItemClickListener(this);

        hotAdapter = new TagAdapter<>(this);
        mFtlHot.setAdapter(hotAdapter);
        hotAdapter.setTags(hotKeywords);
        mFtlHot.setOnTagClickListener(new HotTagClickListener(this));

        historyAdapter = new TagAdapter<>(this);
        mFtlHistory.setAdapter(historyAdapter);
        historyAdapter.setTags(historyList);
        // 历史关键字点击事件
        mFtlHistory.setOnTagClickListener(new HistoryTagClickListener(this));

        mKeyword.setOnEditorActionListener(new SearchEditorActionListener(this));
        mKeyword.addTextChangedListener(new KeywordTextWatcher(this));

        // Handler() takes the main thread's looper here, so the runnable runs on the UI thread
        // about 500 ms later. showHotView already shows the hot pane right away.
        new Handler().postDelayed(new ShowHotRunnable(this), 500);
        showHotView();
    }

    private void initData() {

    }

    class SearchFuzzyAdapter extends BaseListAdapter<Position> {
        class ViewHolder {
            @Bind(R.id.tv_name)
            TextView name;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        @SuppressLint("InflateParams")
        @Override
        protected View getRealView(int position, View convertView, ViewGroup parent) {
            SearchFuzzyAdapter.ViewHolder holder;
            // A missing tag means the recycled row has no holder, so a new row is inflated instead
            // of casting the tag.
            if (convertView == null || convertView.getTag() == null) {
                // Inflating with a null parent skips the parent's layout params, which is the case
                // the lint suppression covers.
                convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_text_fuzzy, null);
                holder = new SearchFuzzyAdapter.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SearchFuzzyAdapter.ViewHolder) convertView.getTag();
            }
            Position item = items.get(position);
            holder.name.setText(item.name);
            return convertView;
        }
    }

    // 执行搜索
    final void search() {
        NetworkUtils.hideKeyboard(mKeyword);
        String keywords = mKeyword.getText().toString();
        // 如果存在tag, 则优先显示职位的检索结果
        String positionCode = "";
        // onItemClick sets this tag to the chosen position's code, and it is read back as a
        // String.
        if (mKeyword.getTag() != null)
            positionCode = (String) mKeyword.getTag();

        // Nothing is searched when both the text and the code are empty. An empty field with a tag
        // still searches, by code.
        if (StringUtils2.isEmpty(keywords) && StringUtils2.isEmpty(positionCode)) {
            return;
        }

        Bundle args = new Bundle();
        args.putInt("BUNDLE_KEY_TYPE", 0);
        // A position code takes precedence: when one is present, only the code is passed and the
        // keyword text is left out of the arguments.
        if (StringUtils2.isEmpty(positionCode)) {
            args.putString("BUNDLE_KEY_KEYWORD", mKeyword.getText().toString());
        } else {
            args.putString("BUNDLE_KEY_POSITION_CODE", positionCode);
        }
        if (mCity.getTag() != null)
            args.putString("BUNDLE_KEY_CITY_CODE", (String) mCity.getTag());
        Fragment fragment = Fragment.instantiate(this, RewardFragment.class.getName(), args);
        // replace drops any earlier result fragment in fl_container, so each search shows a single
        // result pane.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        showResultView();
        // 添加到历史关键字列表中
        if (StringUtils2.isEmpty(positionCode)) {
            addHistory(keywords);
        } else {
            // Code searches are stored as keyword#code; for example, java and P1 give java#P1,
            // which keeps them apart from plain keyword entries.
            addHistory(keywords + "#" + positionCode);
        }
    }



    // 显示热搜推荐列表
    final void showHotView() {
        mRlHot.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.GONE);
        mSearchFuzzy.setVisibility(View.GONE);
    }



    boolean resultShown = true; // 显示结果
    // 显示搜索结果列表
    private void showResultView() {
        mRlHot.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);
        mSearchFuzzy.setVisibility(View.GONE);
        resultShown = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one onClick passes when it opens the city editor.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    City city = (City) data.getExtras().getSerializable("city_content_key");
                    if (city != null) {
                        mCity.setText(city.name);
                        // search later passes the city code held in this tag as
                        // BUNDLE_KEY_CITY_CODE.
                        mCity.setTag(city.code);
                        // 如果有内容的话则重新搜索
                        search();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    @OnClick({R.id.tv_city, R.id.btn_cancel})
    public void onClick(View v) {
        NetworkUtils.hideKeyboard(mKeyword);
        if (v.getId() == R.id.tv_city) {
            Bundle options = new Bundle();
            // The title is stored on the CITY_EDITOR page value before that value is handed to
            // Navigator.
            SimpleBackPage.CITY_EDITOR.setTitle(R.string.city_interest);
            Navigator.showSimpleBackForResult(this, 1, SimpleBackPage.CITY_EDITOR, options);
        } else if (v.getId() == R.id.btn_cancel) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.setDebug(false);
        // bind must come after setContentView so the views exist, and initViews must come after
        // bind because it uses every bound view.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAt may return null, which is checked here. A chosen item fills both the field and
        // its tag, so search runs by the item's code.
        Position item = fuzzyAdapter.getItemAt(position);
        if (item != null) {
            mKeyword.setText(item.name);
            mKeyword.setTag(item.code);
            search();
        }
    }
}
