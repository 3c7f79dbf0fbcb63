/*
 * Edits a non-negative whole number with the numeric keyboard and returns it as an int under the
 * same key it came in with. NumberKeyboardShowTask is posted to run 300 ms after setup, and back
 * reuses the text editor's discard check against the starting text.
 */
package com.syrera.app.fragment.editor;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.base.BaseFragment;

/**
 * Edits a whole number: int "number_editor_content_key" in (0 shows empty) and back.
 */
public class NumberEditorFragment extends BaseFragment {

    EditText mContent;
    private String original;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_editor_text;
    }

    @Override
    public void initViews(View view) {
        int value = getArguments().getInt("number_editor_content_key");
        // Zero or a negative value starts the field empty, so clearing the field counts as no
        // change. For example, 25 shows as 25.
        original = value > 0 ? String.valueOf(value) : "";
        mContent = (EditText) view.findViewById(R.id.et_content);
        mContent.setInputType(InputType.TYPE_CLASS_NUMBER);
        mContent.setText(original);
        mContent.setSelection(mContent.length());
        mContent.postDelayed(new NumberKeyboardShowTask(this), 300);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.submit_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.public_menu_send) {
            try {
                // Empty text, or a value past Integer.MAX_VALUE, throws and keeps the screen open
                // with a hint; for example, 2147483648 is refused.
                int value = Integer.parseInt(mContent.getText().toString());
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("number_editor_content_key", value));
                getActivity().finish();
            } catch (NumberFormatException e) {
                AppContext.showToast("请输入数字");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBackPressed() {
        // Compares raw text, so 007 against an original of 7 counts as a change.
        return TextEditorFragment.askDiscard(this, mContent, original);
    }
}
