/*
 * Checks the search screen against the shared test server: hot tags, typed keywords with position
 * suggestions, narrowing by city and the empty cases. Each test posts its own rewards under a
 * fresh owner and then searches. It reads the result titles from the RewardFragment the screen
 * puts in its container once a search runs. Search history is read back through AppContext to
 * confirm what a search stored.
 */
package com.syrera.app.ui;

import static com.syrera.app.TestSupport.show;
import static com.syrera.app.TestSupport.userId;
import static com.syrera.app.TestSupport.waitFor;
import static com.syrera.app.fragment.RewardBrowsingTest.addReward;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.TestSupport;
import com.syrera.app.bean.City;
import com.syrera.app.bean.Position;
import com.syrera.app.bean.Reward;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.fragment.RewardFragment;
import com.syrera.app.ui.empty.EmptyLayout;
import com.syrera.app.widget.flowTagLayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static SearchActivity open() {
        return show(Robolectric.buildActivity(SearchActivity.class)).get();
    }

    /**
     * Idles first so a pending fragment transaction is committed; returns null when no search has
     * been run yet.
     */
    private static RewardFragment results(SearchActivity search) {
        shadowOf(Looper.getMainLooper()).idle();
        return (RewardFragment) search.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /**
     * Waits until the list's empty layout has left the loading state, whether it ended with data,
     * nothing or an error, then returns the titles in adapter order.
     */
    private static List<String> titles(SearchActivity search) {
        RewardFragment list = results(search);
        waitFor(() -> ((EmptyLayout) list.getView().findViewById(R.id.error_layout)).getErrorState()
                != EmptyLayout.NETWORK_LOADING);
        List<String> titles = new ArrayList<>();
        for (Reward reward : list.mAdapter.getData()) {
            titles.add(reward.title);
        }
        return titles;
    }

    @Test
    public void hotTagSearchesAndIsKeptInHistory() {
        TestSupport.login("search_hot");
        String owner = userId(TestSupport.newUser("search_hot_o"));
        addReward(owner, Reward.TYPE_JOB, "招php开发", 800, new City("深圳", "440300"), new Position("PHP工程师", "10105"));
        addReward(owner, Reward.TYPE_JOB, "招会计", 800, new City("深圳", "440300"), new Position("会计", "10503"));
        SearchActivity search = open();
        FlowTagLayout hot = (FlowTagLayout) search.findViewById(R.id.ftl_hot);
        // The hot panel holds 11 tags and is visible before any search.
        assertEquals(11, hot.getChildCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_hot).getVisibility());

        // The tag at index 5 fills the keyword with php and runs the search; the matching reward
        // comes first and the other one is left out.
        hot.getChildAt(5).performClick();
        assertEquals("php", ((EditText) search.findViewById(R.id.et_keyword)).getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.fl_container).getVisibility());
        List<String> titles = titles(search);
        assertEquals("招php开发", titles.get(0));
        assertFalse(titles.contains("招会计"));

        // The keyword is stored in history and shows as the first history tag on a newly opened
        // search screen.
        assertTrue(AppContext.getSearchHistory().contains("php"));
        FlowTagLayout history = (FlowTagLayout) open().findViewById(R.id.ftl_history);
        assertEquals("php", ((TextView) history.getChildAt(0)).getText().toString());
    }

    @Test
    public void typedKeywordSuggestsPositionsAndPickedOneSearchesByCode() {
        TestSupport.login("search_fuzzy");
        String owner = userId(TestSupport.newUser("search_fuzzy_o"));
        addReward(owner, Reward.TYPE_JOB, "模糊Java岗", 800, new City("深圳", "440300"), new Position("Java工程师", "10101"));
        addReward(owner, Reward.TYPE_JOB, "模糊安卓岗", 800, new City("深圳", "440300"), new Position("Android工程师", "10102"));
        SearchActivity search = open();
        ((EditText) search.findViewById(R.id.et_keyword)).setText("java");
        // Typing alone, without a search action, shows the suggestion list, and its rows fill once
        // the server answers.
        ListView fuzzy = (ListView) search.findViewById(R.id.lv_fuzzy);
        assertEquals(View.VISIBLE, fuzzy.getVisibility());
        waitFor(() -> fuzzy.getAdapter().getCount() > 0);
        View row = fuzzy.getAdapter().getView(0, null, fuzzy);
        assertEquals("Java工程师", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        // Picking a suggestion searches by that position, so only its reward matches, and history
        // keeps the pick as name#code, here Java工程师#10101.
        fuzzy.performItemClick(row, 0, 0);
        List<String> titles = titles(search);
        assertTrue(titles.contains("模糊Java岗"));
        assertFalse(titles.contains("模糊安卓岗"));
        assertTrue(AppContext.getSearchHistory().contains("Java工程师#10101"));
    }

    @Test
    public void pickedCityNarrowsTheSearch() {
        TestSupport.login("search_city");
        String owner = userId(TestSupport.newUser("search_city_o"));
        addReward(owner, Reward.TYPE_JOB, "城市岗深圳", 800, new City("深圳", "440300"), new Position("Java工程师", "10101"));
        addReward(owner, Reward.TYPE_JOB, "城市岗杭州", 800, new City("杭州", "330100"), new Position("Java工程师", "10101"));
        ActivityController<SearchActivity> controller = show(Robolectric.buildActivity(SearchActivity.class));
        SearchActivity search = controller.get();
        EditText keyword = (EditText) search.findViewById(R.id.et_keyword);
        keyword.setText("城市岗");
        // The search action on the keyword field runs a search, and before a city is picked both
        // cities' rewards match.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, titles(search).size());

        // The city label starts the city editor page for a result; peek keeps the request for
        // receiveResult below.
        search.findViewById(R.id.tv_city).performClick();
        Intent pick = shadowOf(search).peekNextStartedActivityForResult().intent;
        assertEquals(SimpleBackPage.CITY_EDITOR.getValue(), pick.getIntExtra("BUNDLE_KEY_PAGE", 0));
        SimpleBackActivity cities = show(Robolectric.buildActivity(SimpleBackActivity.class, pick)).get();
        FlowTagLayout all = (FlowTagLayout) cities.findViewById(R.id.fl_all_cities);
        // Tapping the fifth city finishes the editor. Its result is handed back by hand, after
        // which the label and the results follow the picked city.
        all.getChildAt(4).performClick();
        assertTrue(cities.isFinishing());
        shadowOf(search).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("杭州", ((TextView) search.findViewById(R.id.tv_city)).getText().toString());
        List<String> titles = titles(search);
        assertEquals(1, titles.size());
        assertEquals("城市岗杭州", titles.get(0));
    }

    @Test
    public void emptyKeywordIsNotSearchedAndNoMatchShowsEmptyState() {
        TestSupport.login("search_empty");
        SearchActivity search = open();
        EditText keyword = (EditText) search.findViewById(R.id.et_keyword);
        // Searching with an empty keyword creates no result fragment, keeps the hot panel and
        // stores nothing in history.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(results(search));
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_hot).getVisibility());
        assertTrue(AppContext.getSearchHistory().isEmpty());

        // A keyword that matches no reward ends in the NODATA state with the empty layout visible.
        keyword.setText("无此悬赏qqzz");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        titles(search);
        EmptyLayout empty = (EmptyLayout) results(search).getView().findViewById(R.id.error_layout);
        assertEquals(EmptyLayout.NODATA, empty.getErrorState());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
