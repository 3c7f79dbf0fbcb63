/*
 * Lets the user choose skills from the child positions of one parent position, shown as a tag
 * cloud with the chosen ones repeated above it. initData requests the children with a
 * SkillTabLoadResponseHandler bound to this fragment. setTabs fills in the names, and
 * loadCachedTabs shows the copy stored under getCacheKey. Taps go through addTag or toggleTag,
 * which enforce the limit and call refreshSelected. The first change turns on the options menu,
 * which then doubles as the unsaved-change flag read by onBackPressed.
 */
package com.syrera.app.fragment.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.bean.Position;
import com.syrera.app.cache.FileCache;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.TagAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Picks skills among the children of a position. Args: "skill_tab_parent_key" (the Position),
 * "skill_tab_selected_list_key" (chosen skill names), "skill_tab_num_limit_key". The chosen names go
 * back under "skill_tab_selected_list_key", with "submit" when the user confirmed. The children
 * come from the server and are cached; after a failed request the cached list is shown.
 */
public class SkillTabEditorFragment extends BaseFragment {

    boolean loadFailed;
    private EmptyLayout mErrorLayout;
    private View mllSelected;
    private TagAdapter<String> selectedAdapter;
    private TagAdapter<String> skillAdapter;
    private Position parentPosition;
    /**
     * Shared by both adapters as their selected set, so changing this list and notifying both
     * keeps the two tag rows in step.
     */
    private ArrayList<String> selectedSkills;
    /**
     * Final, and shared with skillAdapter as its tag list, so setTabs refills it in place instead
     * of replacing it.
     */
    private final ArrayList<String> skills = new ArrayList<String>();
    private int limit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_editor_skill_tab;
    }

    @Override
    public void initViews(View view) {
        parentPosition = (Position) getArguments().getSerializable("skill_tab_parent_key");
        selectedSkills = (ArrayList<String>) getArguments().getSerializable("skill_tab_selected_list_key");
        if (selectedSkills == null) {
            selectedSkills = new ArrayList<String>();
        }
        // A limit of 0 passed explicitly blocks every addition, since addTag checks size >= limit.
        limit = getArguments().getInt("skill_tab_num_limit_key", 15);
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the whole load, including resetting loadFailed.
                initData();
            }
        });
        mllSelected = view.findViewById(R.id.ll_selected);
        selectedAdapter = new TagAdapter<String>(getActivity());
        selectedAdapter.setTags(selectedSkills);
        selectedAdapter.setSelectedTags(selectedSkills);
        FlowTagLayout selectedLayout = (FlowTagLayout) view.findViewById(R.id.ftl_selected);
        selectedLayout.setAdapter(selectedAdapter);
        selectedLayout.setOnTagClickListener(new SkillTabTagSelectListener(this));
        skillAdapter = new TagAdapter<String>(getActivity());
        skillAdapter.setTags(skills);
        skillAdapter.setSelectedTags(selectedSkills);
        FlowTagLayout skillLayout = (FlowTagLayout) view.findViewById(R.id.flow_layout);
        skillLayout.setAdapter(skillAdapter);
        skillLayout.setOnTagClickListener(new SkillTabTagClickListener(this));
        // Visibility follows the chosen list here and after each change in refreshSelected.
        mllSelected.setVisibility(selectedSkills.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        loadFailed = false;
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // The parent argument must be present. Its code selects the children and also names the
        // cache key.
        ServerApi.getPositions(parentPosition.code, new SkillTabLoadResponseHandler(this));
    }

    /**
     * The cache key of this parent's children.
     */
    String getCacheKey() {
        // A parent code of 12 gives the key skill_tab_12, so each parent has its own cached list.
        return "skill_tab_" + parentPosition.code;
    }

    /**
     * Shows the children cached under key, or the error state when there are none.
     */
    void loadCachedTabs(String key) {
        ArrayList<Position> cached = (ArrayList<Position>) FileCache.readObject(getActivity(), key);
        if (cached != null) {
            setTabs(cached);
        } else {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    void setTabs(ArrayList<Position> tabs) {
        // An empty reply shows the no-data state rather than an empty cloud.
        mErrorLayout.setErrorType(tabs.size() == 0 ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
        skills.clear();
        for (Position tab : tabs) {
            // Only names are kept, so chosen skills are matched to tags by their text.
            skills.add(tab.name);
        }
        skillAdapter.notifyDataSetChanged();
    }

    void addTag(String skill) {
        // Duplicates are ignored silently, so repeating a chosen skill changes nothing.
        if (selectedSkills.contains(skill)) {
            return;
        }
        // With the default of 15, a sixteenth pick is refused with a toast naming the limit.
        if (selectedSkills.size() >= limit) {
            AppContext.showToast(String.format("最多只能选%d项哦", limit));
            return;
        }
        selectedSkills.add(skill);
        refreshSelected();
    }

    /**
     * Tapping a chosen skill removes it; an unchosen one goes through addTag and its limit check.
     */
    void toggleTag(String skill) {
        if (selectedSkills.contains(skill)) {
            selectedSkills.remove(skill);
            refreshSelected();
        } else {
            addTag(skill);
        }
    }

    private void refreshSelected() {
        // Turning the menu on also marks the choice as changed for onBackPressed.
        setHasOptionsMenu(true);
        mllSelected.setVisibility(selectedSkills.size() > 0 ? View.VISIBLE : View.GONE);
        selectedAdapter.notifyDataSetChanged();
        skillAdapter.notifyDataSetChanged();
    }

    private void finishWithResult(boolean submit) {
        // The list is sent even when unchanged; the submit extra is what tells a confirm apart
        // from a back press.
        Intent data = new Intent().putExtra("skill_tab_selected_list_key", selectedSkills);
        if (submit) {
            data.putExtra("submit", true);
        }
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.submit_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.public_menu_send) {
            finishWithResult(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back returns a changed choice without submitting it, as the position tab editor does; the
     * menu marks the change.
     */
    @Override
    public boolean onBackPressed() {
        // An unchanged choice lets back proceed, with no result set here.
        if (hasOptionsMenu()) {
            finishWithResult(false);
            return true;
        }
        return false;
    }

    /**
     * Writes the loaded children to the cache file.
     */
    class SaveTabsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Held weakly so the pending write does not keep the context alive.
         */
        private final WeakReference<Context> contextRef;
        private final ArrayList<Position> tabs;
        private final String key;

        SaveTabsTask(Context context, ArrayList<Position> tabs, String key) {
            this.contextRef = new WeakReference<Context>(context);
            this.tabs = tabs;
            this.key = key;
        }

        @Override
        protected Void doInBackground(Void... params) {
            FileCache.saveObject(contextRef.get(), tabs, key);
            return null;
        }
    }
}
