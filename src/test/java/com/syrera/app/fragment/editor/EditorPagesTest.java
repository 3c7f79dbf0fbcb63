/*
 * Opens each editor page through Pages with the Bundle keys a caller would put, acts on it the way
 * a user would, and reads the answer under the keys the caller reads. Pages.open, send and result
 * cover a single page. Pages.next and Pages.back carry a nested page's answer up to its parent, so
 * the editors with two or three levels are tested end to end. Editors that load lists from the
 * server also get the NO_RESULT reply through their response handler once the list is shown. This
 * checks that such a reply leaves the shown list in place. Toasts and dialogs are read through
 * Robolectric shadows.
 */
package com.syrera.app.fragment.editor;

import static com.syrera.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrera.app.R;
import com.syrera.app.bean.City;
import com.syrera.app.bean.Industry;
import com.syrera.app.bean.Position;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.fragment.Pages;
import com.syrera.app.ui.SimpleBackActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each editor page opened with the keys its caller puts; the result is read the way the caller reads it. */
@RunWith(RobolectricTestRunner.class)
public class EditorPagesTest {

    /** A reply that is no result, as a proxy's error page. */
    private static final byte[] NO_RESULT = "<html>502 Bad Gateway</html>".getBytes();

    /**
     * Relies on each element's toString giving its name, as expected strings like [上海, 北京, 广州]
     * show.
     */
    private static String names(ArrayList<?> list) {
        return list.toString();
    }

    /**
     * Builds City objects only for names found in the three-entry table, in the order the names
     * are given. Unknown names are skipped without notice, so cities("深圳") gives an empty list.
     */
    private static ArrayList<City> cities(String... names) {
        ArrayList<City> list = new ArrayList<City>();
        String[][] known = {{"北京", "110100"}, {"上海", "310100"}, {"广州", "440100"}};
        for (String name : names) {
            for (String[] city : known) {
                if (city[0].equals(name)) {
                    list.add(new City(name, city[1]));
                }
            }
        }
        return list;
    }

    /**
     * Every city editor in these tests is limited to 3 cities. A null selection is put as it is,
     * for an editor opened with nothing chosen.
     */
    private static Bundle cityArgs(ArrayList<City> selected) {
        Bundle args = new Bundle();
        args.putSerializable("city_content_key", selected);
        args.putInt("city_num_limit", 3);
        return args;
    }

    @Test
    public void textEditorShowsMemoLinesAndCutsAtWordLimit() {
        Bundle args = new Bundle();
        args.putInt("text_editor_line_num_key", 5);
        args.putInt("text_editor_word_limit_key", 200);
        SimpleBackActivity page = Pages.open(SimpleBackPage.TEXT_EDITOR, args);
        EditText text = (EditText) page.findViewById(R.id.et_content);
        // The line number key sets the field's minimum number of lines.
        assertEquals(5, text.getMinLines());
        // new char[250] is all '\0', and replace turns every one into the same character. Sending
        // that 250-character text must cut it to the 200 limit.
        text.setText(new String(new char[250]).replace('\0', '好'));
        Pages.send(page);
        assertEquals(200, Pages.result(page).getString("text_editor_content_key").length());
    }

    @Test
    public void numberEditorReturnsTheNumber() {
        Bundle args = new Bundle();
        args.putInt("number_editor_content_key", 0);
        SimpleBackActivity page = Pages.open(SimpleBackPage.NUMBER_EDITOR, args);
        ((EditText) page.findViewById(R.id.et_content)).setText("8000");
        Pages.send(page);
        // The number comes back as an int under the same key it was passed in.
        assertEquals(8000, Pages.result(page).getInt("number_editor_content_key"));
    }

    @Test
    public void selectEditorReturnsTheTappedOption() {
        Bundle args = new Bundle();
        args.putString("select_editor_value_key", "0");
        args.putInt("select_editor_catelog_key", 3);
        SimpleBackActivity page = Pages.open(SimpleBackPage.SELECT_EDITOR, args);
        ListView list = (ListView) page.findViewById(R.id.lv_list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Row 1 of catalog 3 answers with its value string "15", not with its position.
        assertEquals("15", Pages.result(page).getString("select_editor_value_key"));
        args.putInt("select_editor_catelog_key", 2); // ethnic groups: all 56
        SimpleBackActivity races = Pages.open(SimpleBackPage.SELECT_EDITOR, args);
        ListView raceList = (ListView) races.findViewById(R.id.lv_list);
        assertEquals(56, raceList.getAdapter().getCount());
        // Unlike catalog 3, row 3 of the 56 answers with the displayed name itself.
        raceList.performItemClick(raceList.getAdapter().getView(3, null, raceList), 3, 3);
        assertEquals("藏族", Pages.result(races).getString("select_editor_value_key"));
    }

    @Test
    public void dateTimeEditorStartsTodayAndReturnsThePickedDate() {
        Bundle args = new Bundle();
        args.putInt("date_time_editor_type_key", 1);
        // With no content key, the editor starts on today. Spinning the year wheel moves the date
        // one year on.
        SimpleBackActivity page = Pages.open(SimpleBackPage.DATE_TIME_EDITOR, args);
        Pages.spin((WheelView) page.findViewById(R.id.kk_year));
        Pages.send(page);
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1); // from 29 February, the 28th, as the day wheel gives
        // %tF formats the Calendar as yyyy-MM-dd, which is the format the editor returns.
        String expected = String.format("%tF", nextYear);
        assertEquals(expected, Pages.result(page).getString("date_time_editor_content_key"));

        // the day follows the month: 31 January moved on to February gives its last day
        args.putString("date_time_editor_content_key", "2019-01-31");
        // Starting from 2019-01-31, spinning the month wheel by one gives February. The day is
        // then clamped from 31 to 28, since 2019 is not a leap year.
        SimpleBackActivity february = Pages.open(SimpleBackPage.DATE_TIME_EDITOR, args);
        Pages.spin((WheelView) february.findViewById(R.id.kk_month));
        Pages.send(february);
        assertEquals("2019-02-28", Pages.result(february).getString("date_time_editor_content_key"));
    }

    @Test
    public void cityEditorKeepsChosenCitiesAndOffersLocatedAndHotCities() {
        SimpleBackActivity page = Pages.open(SimpleBackPage.CITY_EDITOR, cityArgs(cities("上海")));
        ViewGroup selected = (ViewGroup) page.findViewById(R.id.fl_selected_cities);
        // The cities passed in are shown first, as chips in fl_selected_cities.
        assertEquals("上海", ((TextView) selected.getChildAt(0)).getText().toString());
        TextView located = (TextView) page.findViewById(R.id.tv_cur_city);
        // The located-city label is filled later, so the test waits for it. Tapping it adds that
        // city after the preselected one.
        waitFor(() -> "北京".equals(located.getText().toString()));
        located.performClick();
        // A tag tapped in the all-cities group is added third, so the answer keeps the order of
        // the taps.
        Pages.tapTag(page, R.id.fl_all_cities, "广州");
        Pages.send(page);
        assertEquals("[上海, 北京, 广州]", names((ArrayList<?>) Pages.result(page).getSerializable("city_content_key")));
    }

    @Test
    public void industryEditorReturnsTheTappedIndustry() {
        Bundle args = new Bundle();
        args.putSerializable("industry_content_key", new ArrayList<Industry>());
        SimpleBackActivity page = Pages.open(SimpleBackPage.INDUSTRY_EDITOR, args);
        ListView list = (ListView) page.findViewById(R.id.lv_list);
        // The list has loaded before the failed reply is injected, so the tap below proves that
        // reply did not clear it.
        waitFor(() -> list.getCount() > 0);
        // a reply that is no result counts as a failed load: the cached list stays
        new IndustryLoadResponseHandler(Pages.fragment(page)).onSuccess(200, null, NO_RESULT);
        // The click passes a null view and only the position. Row 0 answers with one Industry, not
        // a list.
        list.performItemClick(null, 0, 0);
        assertEquals("互联网", ((Industry) Pages.result(page).getSerializable("industry_content_key")).name);
    }

    @Test
    public void positionEditorPicksPositionsThroughTheTabPage() {
        Bundle args = new Bundle();
        args.putInt("position_num_limit", 3);
        args.putSerializable("position_content_key", null);
        // The limit is 3 and the content key is null, which means nothing has been chosen yet.
        SimpleBackActivity page = Pages.open(SimpleBackPage.POSITION_EDITOR, args);
        ListView categories = (ListView) page.findViewById(R.id.lv_list);
        waitFor(() -> categories.getCount() > 0);
        new PositionLoadResponseHandler(Pages.fragment(page)).onSuccess(200, null, NO_RESULT);
        // Row 1 of the categories starts the tab page for that category, which Pages.next runs.
        categories.performItemClick(null, 1, 1);
        SimpleBackActivity tabs = Pages.next(page);
        waitFor(() -> ((ViewGroup) tabs.findViewById(R.id.flow_layout)).getChildCount() > 0);
        Pages.tapTag(tabs, R.id.flow_layout, "需求分析");
        Pages.tapTag(tabs, R.id.flow_layout, "Axure");
        // back without sending: the positions show as chosen and the menu sends them
        tabs.onBackPressed();
        // Pages.back hands the tab page's answer to the editor, which then shows both positions as
        // chips in ftl_selected.
        Pages.back(page, tabs);
        ViewGroup shown = (ViewGroup) page.findViewById(R.id.ftl_selected);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(2, shown.getChildCount());
        Pages.send(page);
        ArrayList<Position> chosen = (ArrayList<Position>) Pages.result(page).getSerializable("position_content_key");
        assertEquals("[需求分析, Axure]", names(chosen));
        // opened again (the third time from its cache) the category shows its skills; a chosen one tapped again is not added
        for (int i = 0; i < 2; i++) {
            Bundle tabArgs = new Bundle();
            tabArgs.putSerializable("position_tab_parent_key", new Position("产品", "102"));
            // Each round opens the tab page fresh with the two chosen positions. The NO_RESULT
            // reply after the load must not clear the tags that the tap relies on.
            tabArgs.putSerializable("position_tab_selected_key", chosen);
            tabArgs.putInt("position_tab_num_limit_key", 3);
            SimpleBackActivity again = Pages.open(SimpleBackPage.POSITION_TAB_EDITOR, tabArgs);
            waitFor(() -> ((ViewGroup) again.findViewById(R.id.flow_layout)).getChildCount() > 0);
            new PositionTabLoadResponseHandler(Pages.fragment(again)).onSuccess(200, null, NO_RESULT);
            Pages.tapTag(again, R.id.flow_layout, "需求分析");
            assertEquals(2, ((ViewGroup) again.findViewById(R.id.ftl_selected)).getChildCount());
        }
        // single choice with one chosen (as a talent reward opens it): another tap replaces it and sends
        Bundle single = new Bundle();
        // Unlike the first open, no limit key is put here. The answer is a single Position, not a
        // list, as the cast below shows.
        single.putSerializable("position_content_key", new ArrayList<Position>(chosen.subList(0, 1)));
        SimpleBackActivity one = Pages.open(SimpleBackPage.POSITION_EDITOR, single);
        ListView oneCategories = (ListView) one.findViewById(R.id.lv_list);
        waitFor(() -> oneCategories.getCount() > 0);
        oneCategories.performItemClick(null, 1, 1);
        SimpleBackActivity oneTabs = Pages.next(one);
        waitFor(() -> ((ViewGroup) oneTabs.findViewById(R.id.flow_layout)).getChildCount() > 0);
        Pages.tapTag(oneTabs, R.id.flow_layout, "Axure");
        Pages.back(one, oneTabs);
        // Only the tap and the back are needed: the answer is read without send being called on
        // either page.
        assertEquals("Axure", ((Position) Pages.result(one).getSerializable("position_content_key")).name);
    }

    @Test
    public void skillEditorPicksSkillsThroughPositionAndTabPages() {
        Bundle args = new Bundle();
        args.putStringArrayList("skill_selected_list_key", null);
        // Three levels: category list, position list, then tab page. Each level's answer is handed
        // up with Pages.back, starting with the innermost.
        SimpleBackActivity categories = Pages.open(SimpleBackPage.SKILL_EDITOR, args);
        ListView list = (ListView) categories.findViewById(R.id.lv_list);
        waitFor(() -> list.getCount() > 0);
        new SkillLoadResponseHandler(Pages.fragment(categories)).onSuccess(200, null, NO_RESULT);
        list.performItemClick(null, 0, 0);
        SimpleBackActivity positions = Pages.next(categories);
        ListView positionList = (ListView) positions.findViewById(R.id.lv_list);
        waitFor(() -> positionList.getCount() > 0);
        positionList.performItemClick(null, 1, 1);
        SimpleBackActivity tabs = Pages.next(positions);
        waitFor(() -> ((ViewGroup) tabs.findViewById(R.id.flow_layout)).getChildCount() > 0);
        new SkillTabLoadResponseHandler(Pages.fragment(tabs)).onSuccess(200, null, NO_RESULT);
        Pages.tapTag(tabs, R.id.flow_layout, "Kotlin");
        // Send is called on the tab page, then back twice, so the skill passes through both
        // parents before the top page's answer is read.
        Pages.send(tabs);
        Pages.back(positions, tabs);
        Pages.back(categories, positions);
        assertEquals(Arrays.asList("Kotlin"), Pages.result(categories).getStringArrayList("skill_selected_list_key"));
    }

    /**
     * Opens the tag editor on catalog 1 with one preselected tag. At limit 1, that tag alone
     * already fills the limit.
     */
    private static Bundle advantageArgs(String tag, int limit) {
        Bundle args = new Bundle();
        args.putStringArrayList("tag_select_editor_content_key", new ArrayList<String>(Arrays.asList(tag)));
        args.putInt("tag_select_catelog_key", 1);
        args.putInt("tag_select_limit_key", limit);
        return args;
    }

    @Test
    public void tagSelectEditorAddsANewTagThroughTheTextEditor() {
        SimpleBackActivity page = Pages.open(SimpleBackPage.TAG_SELECT_EDITOR, advantageArgs("五险一金", 8));
        // The + tag starts the text editor for a new tag instead of selecting anything.
        Pages.tapTag(page, R.id.flow_layout, "+");
        SimpleBackActivity text = Pages.next(page);
        ((EditText) text.findViewById(R.id.et_content)).setText("弹性工作");
        Pages.send(text);
        Pages.back(page, text);
        Pages.send(page);
        // The new tag is appended after the preselected one.
        assertEquals(Arrays.asList("五险一金", "弹性工作"), Pages.result(page).getStringArrayList("tag_select_editor_content_key"));
    }

    @Test
    public void fuzzyTextEditorOffersSchoolsFromTheServer() {
        Bundle args = new Bundle();
        args.putString("text_editor_content_key", "");
        args.putInt("text_editor_word_limit_key", 20);
        args.putInt("fuzzy_text_editor_category_key", 1);
        args.putInt("fuzzy_text_editor_type_key", 1);
        // The typed text is used to fetch suggestions. 北京 gives two rows, and tapping row 1
        // answers with that row's text as the editor's content.
        SimpleBackActivity page = Pages.open(SimpleBackPage.FUZZY_TEXT_EDITOR, args);
        ((EditText) page.findViewById(R.id.et_content)).setText("北京");
        ListView list = (ListView) page.findViewById(R.id.lv_fuzzy);
        waitFor(() -> list.getCount() == 2);
        new FuzzyLoadResponseHandler(Pages.fragment(page)).onSuccess(200, null, NO_RESULT);
        list.performItemClick(null, 1, 1);
        assertEquals("北京理工大学", Pages.result(page).getString("text_editor_content_key"));
    }

    @Test
    public void selectionsOverTheLimitAreRefused() {
        // Three cities already fill the limit of 3. The fourth tap goes through, and the refusal
        // comes at send with a toast while the page stays open.
        SimpleBackActivity page = Pages.open(SimpleBackPage.CITY_EDITOR, cityArgs(cities("北京", "上海", "广州")));
        Pages.tapTag(page, R.id.fl_all_cities, "深圳");
        Pages.send(page);
        assertEquals("最多不可超多3个城市", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // At limit 1 with one preselected tag, the + tag is refused at the tap itself, so the text
        // editor is never started.
        SimpleBackActivity tags = Pages.open(SimpleBackPage.TAG_SELECT_EDITOR, advantageArgs("五险一金", 1));
        Pages.tapTag(tags, R.id.flow_layout, "+");
        assertEquals("不能超过1项哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tags).getNextStartedActivityForResult());

        // proofs (up to 4): at the limit a ticked row can still be unticked, and another then taken
        Bundle proofs = new Bundle();
        proofs.putInt("select_editor_catelog_key", 11);
        // Catalog 11 is opened allowing up to 4 ticked rows.
        proofs.putInt("select_editor_num_key", 4);
        SimpleBackActivity several = Pages.open(SimpleBackPage.SELECT_EDITOR, proofs);
        ListView rows = (ListView) several.findViewById(R.id.lv_list);
        // Ticks rows 0 to 3 to reach 4, unticks row 0, then ticks row 4. The answer holds rows 1
        // to 4, whose values are "2" to "5".
        for (int i : new int[] {0, 1, 2, 3, 0, 4}) {
            rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
        }
        Pages.send(several);
        assertEquals(Arrays.asList("2", "3", "4", "5"), Pages.result(several).getStringArrayList("select_editor_value_key"));
    }

    @Test
    public void leavingWithAnUnsavedChoiceAsksToDiscard() {
        SimpleBackActivity untouched = Pages.open(SimpleBackPage.CITY_EDITOR, cityArgs(null));
        // Nothing was changed, so back finishes the page at once, with no dialog.
        untouched.onBackPressed();
        assertTrue(untouched.isFinishing());

        SimpleBackActivity page = Pages.open(SimpleBackPage.CITY_EDITOR, cityArgs(null));
        Pages.tapTag(page, R.id.fl_all_cities, "北京");
        // After a tap, the choice differs from what was passed in, so back shows a discard dialog
        // and the page stays open. The dialog's positive button then finishes it.
        page.onBackPressed();
        AlertDialog discard = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(discard.isShowing());
        assertFalse(page.isFinishing());
        discard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(page::isFinishing);
    }
}
