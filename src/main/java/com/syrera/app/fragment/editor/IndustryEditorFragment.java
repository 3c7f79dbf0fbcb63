/*
 * Lets the user pick one industry from a server list and shows the current choices as tags above
 * it. initData calls loadIndustries, which starts the request with an IndustryLoadResponseHandler
 * bound to this fragment. setIndustries shows a list and caches it unless loadFailed is set, and
 * loadCachedIndustries reads the copy saved under getCacheKey. Tapping a row returns that industry
 * at once, the send menu returns the first current choice, and tag taps go to
 * IndustryTagRemoveListener.
 */
package com.syrera.app.fragment.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.base.BaseListAdapter;
import com.syrera.app.bean.Industry;
import com.syrera.app.cache.FileCache;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.TagAdapter;

import java.util.ArrayList;

/**
 * Picks one industry. Args: "industry_content_key" the current industries (a list); a tap returns
 * the chosen Industry under "industry_content_key". The list comes from the server and is cached;
 * after a failed request the cached list is shown.
 */
public class IndustryEditorFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    protected EmptyLayout errorLayout;
    View tagContainer;
    TagAdapter<Industry> tagAdapter;
    /**
     * The current choices, never null after initViews; the tags, the row highlighting and the send
     * menu all read this one list.
     */
    ArrayList<Industry> selectedIndustries;
    IndustryListAdapter industryAdapter;
    /**
     * While true, setIndustries skips saving, so a list read back from the cache is not written
     * again. Each load resets it to false.
     */
    boolean loadFailed;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_editor_industry;
    }

    @Override
    public void initViews(View view) {
        selectedIndustries = (ArrayList<Industry>) getArguments().getSerializable("industry_content_key");
        if (selectedIndustries == null) {
            selectedIndustries = new ArrayList<Industry>();
        }
        errorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        errorLayout.setOnLayoutClickListener(new IndustryRetryClickListener(this));
        tagContainer = view.findViewById(R.id.ll_selected);
        FlowTagLayout tagLayout = (FlowTagLayout) view.findViewById(R.id.ftl_selected);
        tagAdapter = new TagAdapter<Industry>(getActivity());
        tagLayout.setAdapter(tagAdapter);
        tagLayout.setOnTagClickListener(new IndustryTagRemoveListener(this));
        // The tag row is made visible only when choices were passed in, and every passed choice
        // also starts selected.
        if (selectedIndustries.size() > 0) {
            tagContainer.setVisibility(View.VISIBLE);
            tagAdapter.setTags(selectedIndustries);
            tagAdapter.setSelectedTags(selectedIndustries);
        }
        ListView listView = (ListView) view.findViewById(R.id.lv_list);
        industryAdapter = new IndustryListAdapter();
        listView.setAdapter(industryAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        loadIndustries();
    }

    void loadIndustries() {
        loadFailed = false;
        errorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // The loading state covers the list until a later call hides it or replaces it with the
        // error state.
        ServerApi.getIndustries("1", new IndustryLoadResponseHandler(this));
    }

    /**
     * The cache key of the industry list.
     */
    String getCacheKey() {
        // The key is fixed, so every instance shares one cached list.
        return "industry_catelog_root";
    }

    /**
     * Shows the list cached under key, or the error state when there is none.
     */
    void loadCachedIndustries(String key) {
        // The cast relies on the cache holding what setIndustries saved under this key.
        ArrayList<Industry> cached = (ArrayList<Industry>) FileCache.readObject(getActivity(), key);
        if (cached != null) {
            setIndustries(cached);
        } else {
            errorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    void setIndustries(ArrayList<Industry> industries) {
        // Hides the loading or error layer before the rows appear.
        errorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        industryAdapter.setData(industries);
        if (!loadFailed) {
            // Saved under getCacheKey, so loadCachedIndustries can show this list after a later
            // failed request.
            FileCache.saveObject(getActivity(), industries, getCacheKey());
        }
    }

    private void returnIndustry(Industry industry) {
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("industry_content_key", industry));
        getActivity().finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row tap returns at once; the tags above play no part in it.
        Industry industry = industryAdapter.getItemAt(position);
        if (industry != null) {
            returnIndustry(industry);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.submit_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.public_menu_send) {
            if (selectedIndustries.size() == 0) {
                AppContext.showToast("请选择行业");
            } else {
                // Only the first choice is returned, since the result carries one Industry. For
                // example, with two tags left, the one listed first wins.
                returnIndustry(selectedIndustries.get(0));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The menu marks a removed tag as an unsaved change.
     */
    @Override
    public boolean onBackPressed() {
        // The options menu doubles as the unsaved-change flag. initViews never enables it, so back
        // goes straight out until something else turns it on.
        if (hasOptionsMenu()) {
            DialogUtils.getConfirmDialog(getActivity(), "还没保存所选择的行业,确定要放弃保存吗",
                    new IndustryDialogFinishListener(this)).show();
            return true;
        }
        return false;
    }

    /**
     * Industry rows; the selected ones are highlighted.
     */
    class IndustryListAdapter extends BaseListAdapter<Industry> {

        /**
         * Drops an industry from the choices and redraws the rows so its highlight clears; the tag
         * row is not touched here.
         */
        void deselect(Industry industry) {
            selectedIndustries.remove(industry);
            notifyDataSetChanged();
        }

        @Override
        protected View getRealView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_position, parent, false);
            }
            Industry industry = items.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(industry.name);
            // The highlight uses contains, so it depends on Industry equality between the passed
            // choices and the server rows.
            convertView.setBackgroundColor(selectedIndustries.contains(industry)
                    ? getResources().getColor(R.color.day_layout_bg_normal) : Color.WHITE);
            return convertView;
        }
    }
}
