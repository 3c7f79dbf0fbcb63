/*
 * Edits one piece of text with a keyboard type, length limit and line count chosen by the caller's
 * arguments, and returns the trimmed text on send. Back, and the other editors in this package,
 * use askDiscard. It compares the field with the starting text and, if they differ, asks before
 * finishing the activity.
 */
package com.syrera.app.fragment.editor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.util.DialogUtils;
import com.syrera.app.util.StringUtils2;

/**
 * Edits one text. Args: "text_editor_content_key" (start text), "text_editor_word_limit_key",
 * "text_editor_line_num_key" (lines shown), "text_editor_type_key" (2 web address, 5 number); the
 * text goes back under "text_editor_content_key".
 */
public class TextEditorFragment extends BaseFragment {

    EditText mContent;
    private String original;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_editor_text;
    }

    @Override
    public void initViews(View view) {
        Bundle args = getArguments();
        original = args.getString("text_editor_content_key", "");
        int limit = args.getInt("text_editor_word_limit_key");
        // One line by default. A larger count applies only when the type is neither 2 nor 5, since
        // those branches set an input type instead.
        int lines = args.getInt("text_editor_line_num_key", 1);
        int type = args.getInt("text_editor_type_key");
        mContent = (EditText) view.findViewById(R.id.et_content);
        if (type == 2) {
            mContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        } else if (type == 5) {
            mContent.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (lines > 1) {
            // For example, a count of 4 makes the box at least four lines tall, with text anchored
            // at the top left.
            mContent.setSingleLine(false);
            mContent.setMinLines(lines);
            mContent.setGravity(Gravity.TOP | Gravity.LEFT);
        }
        // A limit of zero or less, including a missing argument, means no length filter.
        if (limit > 0) {
            mContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limit) });
        }
        mContent.setText(original);
        mContent.setSelection(mContent.length());
        // TextEditorShowKeyboardTask is posted to run 300 ms after setup.
        mContent.postDelayed(new TextEditorShowKeyboardTask(this), 300);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.submit_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.public_menu_send) {
            // The text is trimmed before the check, so whitespace-only text is refused and
            // surrounding spaces are dropped from the result.
            String text = mContent.getText().toString().trim();
            if (StringUtils2.isEmpty(text)) {
                AppContext.showToast(R.string.content_hint);
            } else {
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("text_editor_content_key", text));
                getActivity().finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Changed text asks before it is dropped.
     */
    @Override
    public boolean onBackPressed() {
        return askDiscard(this, mContent, original);
    }

    /**
     * Asks before changed text is dropped; true when the back press is taken.
     */
    static boolean askDiscard(final BaseFragment page, EditText content, String original) {
        // The comparison is exact, so adding a trailing space counts as a change even though send
        // would trim it away.
        if (content.getText().toString().equals(original)) {
            return false;
        }
        DialogUtils.getConfirmDialog(page.getActivity(), "您还没保存,确定要放弃保存吗", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming finishes the activity without calling setResult here.
                page.getActivity().finish();
            }
        }).show();
        // True tells the caller the press was handled, so the page stays until the dialog is
        // confirmed.
        return true;
    }
}
