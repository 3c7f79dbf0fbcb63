/*
 * Robolectric tests of the resume screens: creating and saving my resume, its education, job and
 * project lists, viewing another user's resume, and importing one from a job site. Pages are built
 * from captured intents with Pages.start. tap records the request code a page used, and results go
 * back through callOnActivityResult with that code. So a test either runs the real child editor
 * (edit) or injects its result (result). Server data is seeded with act, which fails on any
 * unsuccessful reply, and read back from SERVER.dump("resumes").
 */
package com.syrera.app.fragment;

import static com.syrera.app.TestSupport.SERVER;
import static com.syrera.app.TestSupport.login;
import static com.syrera.app.TestSupport.newUser;
import static com.syrera.app.TestSupport.text;
import static com.syrera.app.TestSupport.toast;
import static com.syrera.app.TestSupport.userId;
import static com.syrera.app.TestSupport.waitFor;
import static com.syrera.app.fragment.Pages.open;
import static com.syrera.app.fragment.Pages.page;
import static com.syrera.app.fragment.Pages.send;
import static com.syrera.app.fragment.Pages.start;
import static com.syrera.app.fragment.Pages.value;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.bean.Position;
import com.syrera.app.bean.SimpleBackPage;
import com.syrera.app.bean.User;
import com.syrera.app.ui.LoginActivity;
import com.syrera.app.ui.SimpleBackActivity;
import com.syrera.app.util.Navigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

    /** Taps the row (a list: its first row; else a menu item) of the page; returns what it started, with its request code. */
    static IntentForResult tap(Activity page, int id) {
        // A ListView gets its first row clicked and any other found view is clicked itself; an id
        // not in the layout is taken as a menu item.
        View view = page.findViewById(id);
        if (view instanceof ListView) {
            shadowOf((ListView) view).performItemClick(0);
        } else if (view != null) {
            view.performClick();
        } else {
            shadowOf(page).clickMenuItem(id);
        }
        waitFor(() -> true); // butterknife's click debouncing is lifted by a post
        // Robolectric gives null when nothing was started for a result, and callers then fail on
        // reading intent.
        return shadowOf(page).getNextStartedActivityForResult();
    }

    /** Runs the page opened by the row: input does its part there, and its result goes back to the caller. */
    static SimpleBackActivity edit(Activity page, int row, Consumer<SimpleBackActivity> input) {
        // The order is fixed: the editor is built from the captured intent, input runs, and once
        // the editor finishes, its result code and intent go back under the original request code.
        // input must end by finishing the editor, or waitFor never returns.
        IntentForResult request = tap(page, row);
        SimpleBackActivity editor = start(request.intent);
        input.accept(editor);
        waitFor(editor::isFinishing);
        shadowOf(page).callOnActivityResult(request.requestCode, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Returning the editor lets a caller read the exact result it sent back, as the import
        // test does with date editors.
        return editor;
    }

    static Consumer<SimpleBackActivity> type(String text) {
        return editor -> {
            ((EditText) editor.findViewById(R.id.et_content)).setText(text);
            shadowOf(editor).clickMenuItem(R.id.public_menu_send);
        };
    }

    static Consumer<SimpleBackActivity> choose(int index) {
        return editor -> {
            ListView list = (ListView) editor.findViewById(R.id.lv_list);
            // As in pick, the index serves as position and id, and the row view is the adapter's
            // view at that index.
            list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        };
    }

    /** Hands the page the result that the editor behind the row returns. */
    static void result(Activity page, int row, String key, java.io.Serializable value) {
        // The row is still tapped so the page's own request code is used. The page it started is
        // never run, and the page instead receives RESULT_OK with one extra under key.
        shadowOf(page).callOnActivityResult(tap(page, row).requestCode, Activity.RESULT_OK, new Intent().putExtra(key, value));
    }

    /** Long-presses the first row of the list page and picks "删除" in the options dialog. */
    static void deleteFirst(Activity listPage) {
        ListView list = (ListView) listPage.findViewById(R.id.lv_list);
        // The view argument is null; only position 0 matters to the listener here.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Dialog options = ShadowDialog.getLatestDialog();
        shadowOf(Pages.find(options.getWindow().getDecorView(), ListView.class)).performItemClick(0);
    }

    static JsonObject resumeOf(String userId) {
        // Linear search of the dumped resumes by userId. The result is null when the user has
        // none, so items would then throw NullPointerException.
        for (JsonElement e : SERVER.dump("resumes")) {
            if (userId.equals(e.getAsJsonObject().get("userId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray items(User user, String list) {
        return resumeOf(user.userId).getAsJsonArray(list);
    }

    static void act(String ac, String params) {
        String reply = SERVER.call(ac, params);
        // Any reply without "suc" fails the test with the reply as its message, so a bad seed
        // shows at this call rather than in a later assertion.
        if (!reply.contains("\"suc\"")) {
            throw new AssertionError(reply);
        }
    }

    static void addResume(String userId, String name) {
        // Degree 4 shows as "本科", and the two skills become two tags in a resume's skill layout,
        // as anotherUsersResumeShowsItsExperience checks.
        act("addResume", "{\"userId\":\"" + userId + "\",\"realName\":\"" + name + "\",\"sex\":\"女\",\"birthday\":\"1990-05-01\","
                + "\"race\":\"汉族\",\"degree\":4,\"workEx\":3,\"skill\":[\"Java\",\"SQL\"]}");
    }

    /** My resume (saved on the server) and the list page behind one of its experience rows. */
    static SimpleBackActivity experiences(User user, int row) {
        // The resume is saved first because the experience rows appear only once a resume exists.
        // The wait ensures the row is shown before it is tapped.
        addResume(user.userId, "李四");
        SimpleBackActivity resume = open(Navigator::showResume);
        waitFor(() -> resume.findViewById(row).getVisibility() == View.VISIBLE);
        return start(tap(resume, row).intent);
    }

    @Test
    public void resumeIsCreatedFromItsRowsThenSavedFieldByFieldAndPreviewed() {
        User user = login("cv_maker");
        // The controller is kept so the test can pause and resume the page to make it reload.
        ActivityController<SimpleBackActivity> controller = page(Navigator::showResume);
        SimpleBackActivity page = controller.get();
        // The preview button becoming visible marks the end of the page's initial load.
        waitFor(() -> page.findViewById(R.id.ib_preview).getVisibility() == View.VISIBLE);

        edit(page, R.id.eiv_realName, type("张三"));
        edit(page, R.id.eiv_race, choose(0));
        send(page);
        // Name and race are filled, and the first missing field reported is the birthday.
        assertEquals("请填写出生日期", toast());
        // Option index 3 is stored as degree 4 and shown as "本科", as the following assertions
        // check.
        edit(page, R.id.eiv_degree, choose(3));
        result(page, R.id.eiv_birthday, "date_time_editor_content_key", "1990-05-01");
        result(page, R.id.eiv_skill, "skill_selected_list_key", new ArrayList<>(Arrays.asList("Java", "SQL")));
        assertEquals("本科", value(page, R.id.eiv_degree));
        send(page);
        // The education row appears only after the save succeeds, so its visibility marks the
        // resume as stored.
        waitFor(() -> page.findViewById(R.id.eiv_edu).getVisibility() == View.VISIBLE);
        assertEquals("张三", resumeOf(user.userId).get("realName").getAsString());
        assertEquals(4, resumeOf(user.userId).get("degree").getAsInt());
        chooseSite(page); // a site picked, then its login page left: nothing changed
        act("addEdu", "{\"userId\":\"" + user.userId + "\",\"id\":\"e1\",\"school\":\"复旦大学\",\"degree\":4}");
        // The education is added on the server behind the page's back. Pausing and resuming
        // reloads the count, giving "1所学校" for one school.
        controller.pause().resume(); // back from the education list
        waitFor(() -> "1所学校".equals(value(page, R.id.eiv_edu)));

        // With the resume saved, picking work experience saves straight away: index 2 is stored as
        // 2 and shown as "2年".
        edit(page, R.id.eiv_workEx, choose(2));
        waitFor(() -> resumeOf(user.userId).get("workEx").getAsInt() == 2);
        assertEquals("2年", value(page, R.id.eiv_workEx));

        Intent preview = tap(page, R.id.ib_preview).intent;
        assertEquals(SimpleBackPage.RESUME_DETAIL.getValue(), preview.getIntExtra("BUNDLE_KEY_PAGE", 0));
        assertEquals(user.userId, preview.getBundleExtra("BUNDLE_KEY_ARGS").getString("userId"));
    }

    @Test
    public void educationIsRefusedIncompleteThenAddedEditedAndDeleted() {
        User user = login("edu_owner");
        SimpleBackActivity list = experiences(user, R.id.eiv_edu);
        edit(list, R.id.public_menu_add, page -> {
            // Only the school is set, so send is refused naming the major, the next missing field.
            result(page, R.id.eiv_school, "text_editor_content_key", "北京大学");
            send(page);
            assertEquals("请填写专业", toast());
            result(page, R.id.eiv_major, "text_editor_content_key", "物理");
            edit(page, R.id.eiv_degree, choose(3));
            result(page, R.id.eiv_dur_start, "date_time_editor_content_key", "2008.09");
            result(page, R.id.eiv_dur_end, "date_time_editor_content_key", "2012.07");
            send(page);
        });
        ListView rows = (ListView) list.findViewById(R.id.lv_list);
        // Robolectric lays out no rows by itself; populateItems creates them so getChildAt(0)
        // exists.
        shadowOf(rows).populateItems();
        assertEquals("北京大学", text(rows.getChildAt(0), R.id.tv_school));
        // Start and end are stored as one dur string joined by "~", for example "2008.09" and
        // "2012.07" give "2008.09~2012.07".
        assertEquals("2008.09~2012.07", items(user, "edus").get(0).getAsJsonObject().get("dur").getAsString());

        // Tapping the list opens its first item for editing. Changing only the major and sending
        // updates the same stored item.
        edit(list, R.id.lv_list, page -> {
            result(page, R.id.eiv_major, "text_editor_content_key", "化学");
            send(page);
        });
        assertEquals("化学", items(user, "edus").get(0).getAsJsonObject().get("major").getAsString());
        deleteFirst(list);
        waitFor(() -> items(user, "edus").size() == 0 && rows.getAdapter().getCount() == 0);
    }

    @Test
    public void educationLeftUnsavedIsNotListed() {
        SimpleBackActivity list = experiences(login("edu_quitter"), R.id.eiv_edu);
        edit(list, R.id.public_menu_add, page -> {
            result(page, R.id.eiv_school, "text_editor_content_key", "北京大学");
            // Back on an unsaved form asks to discard, and confirming finishes the page, so edit
            // still completes.
            page.onBackPressed();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        });
        assertEquals(0, ((ListView) list.findViewById(R.id.lv_list)).getAdapter().getCount());
    }

    @Test
    public void experienceStoredWithAStartAndNoEndOpensForEditing() {
        User user = login("open_ended");
        addResume(user.userId, "李四");
        // Each dur has a start and nothing after "~". Every editor must show that start and an
        // empty end.
        act("addEdu", "{\"userId\":\"" + user.userId + "\",\"id\":\"e1\",\"school\":\"复旦大学\",\"degree\":4,\"dur\":\"2008.09~\"}");
        act("addJob", "{\"userId\":\"" + user.userId + "\",\"id\":\"j1\",\"company\":\"远航物流\",\"dur\":\"2008.09~\"}");
        act("addProject", "{\"userId\":\"" + user.userId + "\",\"id\":\"p1\",\"name\":\"仓储系统\",\"dur\":\"2008.09~\"}");
        SimpleBackActivity resume = open(Navigator::showResume);
        waitFor(() -> resume.findViewById(R.id.eiv_edu).getVisibility() == View.VISIBLE);
        for (int row : new int[] {R.id.eiv_edu, R.id.eiv_job, R.id.eiv_project}) {
            // Three hops: the resume row opens its list, the list's first item opens its editor.
            SimpleBackActivity page = start(tap(start(tap(resume, row).intent), R.id.lv_list).intent);
            assertEquals("2008.09", value(page, R.id.eiv_dur_start));
            assertEquals("", value(page, R.id.eiv_dur_end));
        }
    }

    @Test
    public void aLoginTheServerNoLongerKnowsLeadsToTheLoginScreen() {
        User user = login("cv_gone");
        // Saving a user id the server does not know makes the resume page finish and start the
        // login screen.
        user.userId = "u-unknown";
        AppContext.getInstance().saveUser(user);
        SimpleBackActivity page = open(Navigator::showResume);
        waitFor(page::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void jobIsAddedEditedAndDeleted() {
        User user = login("job_owner");
        SimpleBackActivity list = experiences(user, R.id.eiv_job);
        edit(list, R.id.public_menu_add, page -> {
            edit(page, R.id.eiv_company, type("星河科技"));
            // The position row returns a Position, stored as the job's title.
            result(page, R.id.eiv_position, "position_content_key", new Position("Java开发", "101"));
            send(page);
            assertEquals("请填写职责", toast());
            edit(page, R.id.eiv_duty, type("后台开发"));
            result(page, R.id.eiv_dur_start, "date_time_editor_content_key", "2012.07");
            result(page, R.id.eiv_dur_end, "date_time_editor_content_key", "2015.03");
            send(page);
        });
        assertEquals("Java开发", items(user, "jobs").get(0).getAsJsonObject().get("title").getAsString());
        edit(list, R.id.lv_list, page -> {
            edit(page, R.id.eiv_duty, type("架构设计"));
            send(page);
        });
        assertEquals("架构设计", items(user, "jobs").get(0).getAsJsonObject().get("duty").getAsString());
        deleteFirst(list);
        waitFor(() -> items(user, "jobs").size() == 0 && ((ListView) list.findViewById(R.id.lv_list)).getAdapter().getCount() == 0);
    }

    @Test
    public void projectIsAddedEditedAndDeleted() {
        User user = login("pro_owner");
        SimpleBackActivity list = experiences(user, R.id.eiv_project);
        String content = "在线支付平台的后台，接入多家银行与第三方支付渠道，负责交易、对账、清结算与风控等多个模块的设计、开发和上线。";
        edit(list, R.id.public_menu_add, page -> {
            edit(page, R.id.eiv_name, type("支付平台"));
            edit(page, R.id.eiv_content, type(content));
            // The project's duty row also takes a Position, stored under duty by its name, as the
            // assertion on content plus duty shows.
            result(page, R.id.eiv_duty, "position_content_key", new Position("项目经理", "102"));
            result(page, R.id.eiv_dur_start, "date_time_editor_content_key", "2013.01");
            send(page);
            // Projects require an end time, which is why the second send is needed.
            assertEquals("请填写结束时间", toast());
            result(page, R.id.eiv_dur_end, "date_time_editor_content_key", "2014.06");
            send(page);
        });
        JsonObject added = items(user, "projects").get(0).getAsJsonObject();
        assertEquals(content + " 项目经理", added.get("content").getAsString() + " " + added.get("duty").getAsString());
        ListView rows = (ListView) list.findViewById(R.id.lv_list);
        // The wait lets the long-text row finish laying out before it is edited.
        waitFor(() -> rows.getChildCount() == 1); // the long text is listed
        edit(list, R.id.lv_list, page -> {
            edit(page, R.id.eiv_name, type("清算平台"));
            edit(page, R.id.eiv_content, type("清算"));
            send(page);
        });
        assertEquals("清算平台", items(user, "projects").get(0).getAsJsonObject().get("name").getAsString());
        // the row that showed the folded long text now shows the short one whole, with no arrow
        waitFor(() -> text(rows.getChildAt(0), R.id.tv_name).equals("清算平台"));
        // tv_content is a container whose first child holds both the text and the arrow.
        View expandable = ((ViewGroup) rows.getChildAt(0).findViewById(R.id.tv_content)).getChildAt(0);
        assertEquals("清算", text(expandable, R.id.tv_content));
        assertEquals(View.GONE, expandable.findViewById(R.id.itv_arrow).getVisibility());
        deleteFirst(list);
        waitFor(() -> items(user, "projects").size() == 0);
    }

    @Test
    public void anotherUsersResumeShowsItsExperience() {
        // The other user is registered but never logged in; the viewer logs in only after that
        // user's data is seeded.
        String other = userId(newUser("cv_other"));
        addResume(other, "王五");
        act("addEdu", "{\"userId\":\"" + other + "\",\"id\":\"e1\",\"school\":\"复旦大学\",\"major\":\"数学\",\"degree\":5,\"dur\":\"2006.09~2010.07\"}");
        act("addJob", "{\"userId\":\"" + other + "\",\"id\":\"j1\",\"company\":\"远航物流\",\"title\":\"调度\",\"dur\":\"2010.07~2014.01\",\"duty\":\"排班\"}");
        String content = "一个很长的项目简介，超过五十个字的部分会被折叠起来，点击之后才会完整地展开显示出来，这样页面保持简洁。";
        act("addProject", "{\"userId\":\"" + other + "\",\"id\":\"p1\",\"name\":\"仓储系统\",\"content\":\"" + content
                + "\",\"duty\":\"组长\",\"dur\":\"2012.01~2013.01\"}");
        login("cv_viewer");

        SimpleBackActivity page = open(a -> Navigator.showResumePreview(a, other));
        waitFor(() -> text(page, R.id.tv_realName).length() > 0);
        assertEquals("王五", text(page, R.id.tv_realName));
        assertEquals("本科", text(page, R.id.tv_degree));
        // The title is the owner's nick followed by " 的简历".
        assertEquals("cv_other 的简历", page.getSupportActionBar().getTitle().toString());
        assertEquals("复旦大学", text(page.findViewById(R.id.ev_edus), R.id.tv_school));
        assertEquals("远航物流", text(page.findViewById(R.id.ev_jobs), R.id.tv_name));
        ViewGroup projects = (ViewGroup) page.findViewById(R.id.ev_projects);
        assertEquals("仓储系统", text(projects, R.id.tv_name));
        View expandable = ((ViewGroup) projects.getChildAt(0).findViewById(R.id.tv_content)).getChildAt(0);
        // Folded text shows the first 49 characters followed by "...", and clicking the row shows
        // it in full.
        assertEquals(content.substring(0, 49) + "...", text(expandable, R.id.tv_content));
        View row = (View) expandable.getParent();
        // Widths are zero until layout, so the comparison waits for the row to be measured.
        waitFor(() -> row.getWidth() > 0);
        assertEquals(row.getWidth(), expandable.getWidth()); // the text takes the row's width
        row.performClick();
        assertEquals(content, text(expandable, R.id.tv_content));
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.ftl_skill)).getChildCount());
    }

    /** Picks the first job website on my resume's import row; returns the site's login page as my resume started it. */
    static IntentForResult chooseSite(SimpleBackActivity page) {
        waitFor(() -> page.findViewById(R.id.ib_preview).getVisibility() == View.VISIBLE);
        // choose(0) picks the first site, and edit returns once the picker has finished.
        edit(page, R.id.ib_import, choose(0));
        // The site's login page is only captured, not run. A caller that ignores it, as in the
        // first test, leaves the resume unchanged.
        return shadowOf(page).getNextStartedActivityForResult();
    }

    static void signIn(SimpleBackActivity site, String username, String password) {
        ((EditText) site.findViewById(R.id.et_username)).setText(username);
        ((EditText) site.findViewById(R.id.et_password)).setText(password);
        send(site);
    }

    @Test
    public void importPageOpensForTheChosenSiteAndItsResumeFillsMyResume() {
        login("cv_importer");
        SimpleBackActivity page = open(Navigator::showResume);
        IntentForResult request = chooseSite(page);
        SimpleBackActivity site = start(request.intent);
        assertEquals("前程无忧", site.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, site.findViewById(R.id.error_layout).getVisibility()); // no cover over the form
        // An empty form is refused with a toast asking for the account.
        send(site);
        assertEquals("请填写帐号", toast());
        // These credentials make the site page finish with a resume. Delivering that result fills
        // my resume's name and education count.
        signIn(site, "demo", "demo123");
        waitFor(site::isFinishing);
        shadowOf(page).callOnActivityResult(request.requestCode, shadowOf(site).getResultCode(), shadowOf(site).getResultIntent());
        assertEquals("钱八", value(page, R.id.eiv_realName));
        assertEquals("1所学校", value(page, R.id.eiv_edu));
        SimpleBackActivity edu = start(tap(start(tap(page, R.id.eiv_edu).intent), R.id.lv_list).intent);
        // Sending the date editor unchanged returns the value it opened with, so its result shows
        // the imported start in yyyy-MM form.
        SimpleBackActivity date = edit(edu, R.id.eiv_dur_start, Pages::send); // the editor opens on the imported start
        assertEquals("2001-09", shadowOf(date).getResultIntent().getStringExtra("date_time_editor_content_key"));
        SimpleBackActivity job = start(tap(start(tap(page, R.id.eiv_job).intent), R.id.lv_list).intent);
        date = edit(job, R.id.eiv_dur_end, Pages::send); // and the imported job's end
        assertEquals("2010-01", shadowOf(date).getResultIntent().getStringExtra("date_time_editor_content_key"));
    }

    @Test
    public void aRefusedImportLoginShowsTheSitesPictureCodeWhichTheNextTryMustSend() {
        // Registers an account on the server's job-site stub with its password and the resume that
        // a successful sign-in returns.
        SERVER.jobSite.addAccount("zhaojiu", "pw2", "{\"realName\":\"赵九\"}");
        login("cv_refused");
        SimpleBackActivity site = start(chooseSite(open(Navigator::showResume)).intent);
        signIn(site, "zhaojiu", "wrong");
        // A wrong password makes the page show the picture-code row and a toast with the refusal
        // code.
        waitFor(() -> site.findViewById(R.id.rl_valid_code).getVisibility() == View.VISIBLE);
        assertEquals("登录失败401", toast());
        signIn(site, "zhaojiu", "pw2");
        // Once the code row is shown, a sign-in without a code is refused.
        assertEquals("请填写验证码", toast());
        ((EditText) site.findViewById(R.id.et_valid_code)).setText(SERVER.jobSite.lastCode());
        send(site);
        waitFor(site::isFinishing);
        assertEquals("赵九", ((com.syrera.app.bean.Resume) shadowOf(site).getResultIntent().getSerializableExtra("resume")).realName);
    }
}
