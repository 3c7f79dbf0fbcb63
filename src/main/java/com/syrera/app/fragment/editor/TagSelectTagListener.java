/*
 * Keeps tag selection within maxCount. The add button opens a text editor for a new tag only below
 * the limit, and selecting adds or removes strings in tagFragment's selectedTags. Limits and
 * selection come from tagFragment, while the options menu belongs to optionsFragment.
 */
package com.syrera.app.fragment.editor;

import android.os.Bundle;
import android.view.View;

import com.syrera.app.AppContext;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.util.Navigator;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;
import com.syrera.app.widget.flowTagLayout.OnTagSelectListener;

class TagSelectTagListener implements OnTagSelectListener {

    private final TagSelectEditorFragment optionsFragment;
    private final TagSelectEditorFragment tagFragment;

    TagSelectTagListener(TagSelectEditorFragment optionsFragment, TagSelectEditorFragment tagFragment) {
        this.optionsFragment = optionsFragment;
        this.tagFragment = tagFragment;
    }

    @Override
    public void onTagAddClick(FlowTagLayout parent, View view) {
        // With maxCount 3 and three tags selected, the add button shows only the limit toast.
        if (tagFragment.selectedTags.size() >= tagFragment.maxCount) {
            AppContext.showToast(String.format("不能超过%d项哦", tagFragment.maxCount));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("text_editor_content_key", "");
            // The editor opens empty with a word limit of 10, and request code 1 marks its result
            // for tagFragment.
            bundle.putInt("text_editor_word_limit_key", 10);
            if (tagFragment.mode == 1) {
                // TEXT_EDITOR is one static page object; only mode 1 sets its title here, and
                // other modes keep whatever title it already holds.
                SimpleBackPage.TEXT_EDITOR.setTitleRaw("添加新亮点");
            }
            Navigator.showSimpleBackForResult(tagFragment, 1, SimpleBackPage.TEXT_EDITOR, bundle);
        }
    }

    @Override
    public boolean onTagSelect(FlowTagLayout parent, int position, boolean selected) {
        String tag = (String) parent.getAdapter().getItem(position);
        if (selected) {
            if (tagFragment.selectedTags.size() >= tagFragment.maxCount) {
                AppContext.showToast(String.format("不能超过%d项哦", tagFragment.maxCount));
                // Returns false without touching selectedTags, so the selection is rejected.
                return false;
            }
            tagFragment.selectedTags.add(tag);
        } else {
            // Deselecting has no limit check.
            tagFragment.selectedTags.remove(tag);
        }

        if (!optionsFragment.hasOptionsMenu()) {
            optionsFragment.setHasOptionsMenu(true);
        }

        return true;
    }
}
