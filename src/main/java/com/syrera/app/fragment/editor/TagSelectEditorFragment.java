/*
 * Shows a tag cloud seeded only with the tags passed in, all starting chosen, and lets the user
 * toggle them or add new ones. New tags come back from the text editor as request 1 in
 * onActivityResult, and toggles go through TagSelectTagListener, which receives this fragment. The
 * options menu appears once something changes, and then makes back ask before leaving.
 */
package com.syrera.app.fragment.editor;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.syrera.app.R;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.util.StringUtils2;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.TagAdapter;

import java.util.ArrayList;

/**
 * Picks up to maxCount tags and adds new ones through the text editor. Args:
 * "tag_select_editor_content_key" (chosen tags), "tag_select_catelog_key" (mode, 1 = highlights),
 * "tag_select_limit_key"; the chosen tags go back under "tag_select_editor_content_key".
 */
public class TagSelectEditorFragment extends BaseFragment {

    /**
     * Shared with tagAdapter as its selected set; it is also the list returned on send.
     */
    ArrayList<String> selectedTags;
    int maxCount;
    int mode;
    private ArrayList<String> tags;
    private TagAdapter<String> tagAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_editor_tag_select;
    }

    @Override
    public void initViews(View view) {
        selectedTags = getArguments().getStringArrayList("tag_select_editor_content_key");
        if (selectedTags == null) {
            selectedTags = new ArrayList<String>();
        }
        // Mode and limit default to 0 when missing; this class stores them but does not read them
        // again.
        mode = getArguments().getInt("tag_select_catelog_key");
        maxCount = getArguments().getInt("tag_select_limit_key");
        // A copy, so adding to tags does not by itself choose a tag; onActivityResult adds each
        // new tag to both lists.
        tags = new ArrayList<String>(selectedTags);
        tagAdapter = new TagAdapter<String>(getActivity());
        tagAdapter.setTags(tags);
        tagAdapter.setSelectedTags(selectedTags);
        FlowTagLayout tagLayout = (FlowTagLayout) view.findViewById(R.id.flow_layout);
        tagLayout.setAdapter(tagAdapter);
        tagLayout.setTagCheckedMode(2);
        tagLayout.setOnTagSelectListener(new TagSelectTagListener(this, this));
    }

    /**
     * A new tag from the text editor (request 1) is added and chosen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String tag = data.getStringExtra("text_editor_content_key");
            // Blank text and a tag already in the cloud are ignored, so this path cannot create
            // duplicates; adding an existing name leaves both lists unchanged.
            if (!StringUtils2.isEmpty(tag) && !tags.contains(tag)) {
                tags.add(tag);
                selectedTags.add(tag);
                tagAdapter.notifyDataSetChanged();
                // Marks the choice as changed, so back asks before discarding it.
                setHasOptionsMenu(true);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.submit_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.public_menu_send) {
            getActivity().setResult(Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("tag_select_editor_content_key", selectedTags));
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The menu is shown once the choice changed; leaving then asks first.
     */
    @Override
    public boolean onBackPressed() {
        if (hasOptionsMenu()) {
            DialogUtils.getConfirmDialog(getActivity(), "您还没保存,确定要放弃保存吗",
                    new TagSelectDialogFinishListener(this)).show();
            return true;
        }
        return false;
    }
}
