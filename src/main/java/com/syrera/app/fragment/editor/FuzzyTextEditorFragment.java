/*
 * Edits a single line of text and queries the server on each change to offer matching names in a
 * list. Every edit runs search, which clears the list for blank input or calls the school or major
 * endpoint, depending on the category argument, with a FuzzyLoadResponseHandler bound to this
 * fragment. setItems and handleParseError are the entry points that handler can use. Tapping a
 * suggestion returns it at once, the send menu returns the typed text, and back asks before
 * dropping a change.
 */
package com.syrera.app.fragment.editor;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.api.ServerApi;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.bean.Entity;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.util.StringUtils2;

import java.util.ArrayList;
import java.util.Map;

/**
 * Text editor that suggests names as the user types: schools ("fuzzy_text_editor_category_key" 1,
 * "fuzzy_text_editor_type_key" 1 = colleges) or majors (2). Takes and returns
 * "text_editor_content_key" like the text editor.
 */
public class FuzzyTextEditorFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    EmptyLayout mErrorLayout;
    /**
     * A value of 1 queries schools and 2 queries majors; with any other value, search does nothing
     * for non-blank text.
     */
    int searchType;
    private int schoolType;
    private EditText mContent;
    private FuzzyAdapter adapter;
    /**
     * The starting text, compared on back to detect unsaved edits.
     */
    private String original;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_editor_fuzzy;
    }

    @Override
    public void initViews(View view) {
        original = getArguments().getString("text_editor_content_key", "");
        int limit = getArguments().getInt("text_editor_word_limit_key");
        searchType = getArguments().getInt("fuzzy_text_editor_category_key");
        schoolType = getArguments().getInt("fuzzy_text_editor_type_key");
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // Tapping the error state retries the query for the current text.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.lv_fuzzy);
        adapter = new FuzzyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        mContent = (EditText) view.findViewById(R.id.et_content);
        // A limit of zero or less, including a missing argument, leaves input unbounded.
        if (limit > 0) {
            mContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limit) });
        }
        mContent.setText(original);
        // The cursor goes to the end. setText above runs before the watcher is attached, so the
        // starting text does not trigger a query.
        mContent.setSelection(mContent.length());
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });
        setHasOptionsMenu(true);
    }

    /**
     * Trims the input first, so whitespace-only text clears the suggestions instead of sending a
     * query.
     */
    private void search() {
        String word = mContent.getText().toString().trim();
        if (StringUtils2.isEmpty(word)) {
            adapter.clear();
        } else if (searchType == 1) {
            ServerApi.searchSchool(schoolType, word, new FuzzyLoadResponseHandler(this));
        } else if (searchType == 2) {
            ServerApi.majorQueryByFuzzy(word, new FuzzyLoadResponseHandler(this));
        }
    }

    /**
     * Shows the suggestions; each is a name object {"name": ...}.
     */
    void setItems(ArrayList items) {
        // Any error state left from an earlier failed reply is hidden once results arrive.
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        ArrayList<Entity> names = new ArrayList<Entity>();
        if (items != null) {
            for (Object item : items) {
                // Each item must be a Map; a missing name becomes the text "null" through
                // String.valueOf. A null list shows no suggestions.
                names.add(new Suggestion(String.valueOf(((Map) item).get("name"))));
            }
        }
        adapter.setData(names);
    }

    void handleParseError() {
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    private void returnText(String text) {
        // The same key carries the text in and out, so callers read the result where they passed
        // the start value.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("text_editor_content_key", text));
        getActivity().finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item is ignored rather than returned.
        Entity item = adapter.getItemAt(position);
        if (item != null) {
            returnText(item.toString());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.submit_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.public_menu_send) {
            String text = mContent.getText().toString().trim();
            // Blank text after trimming is refused with a hint, and the screen stays open.
            if (StringUtils2.isEmpty(text)) {
                AppContext.showToast(R.string.content_hint);
            } else {
                returnText(text);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBackPressed() {
        // Shares the text editor's check: unchanged text lets back proceed, otherwise a discard
        // dialog takes the press.
        return TextEditorFragment.askDiscard(this, mContent, original);
    }

    /**
     * One suggested name.
     */
    static class Suggestion extends Entity {
        /**
         * toString yields this name, which onItemClick sends back as the chosen text.
         */
        final String name;

        Suggestion(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
