/*
 * Tests the company editor and the company card on another user's profile. The first test fills
 * editor rows on the page that Navigator.showCompanyInfo opens, using the ResumeTest helpers edit,
 * type, choose and result. It checks the toast for a missing required field, then the companies
 * row that the first full send creates, and then that a later single-field edit is saved on its
 * own. The second test seeds a company on the server with act and finds CompanyDetailFragment
 * among the fragments of UserCenterActivity.
 */
package com.syrera.app.fragment;

import static com.syrera.app.TestSupport.login;
import static com.syrera.app.TestSupport.newUser;
import static com.syrera.app.TestSupport.show;
import static com.syrera.app.TestSupport.text;
import static com.syrera.app.TestSupport.toast;
import static com.syrera.app.TestSupport.userId;
import static com.syrera.app.TestSupport.waitFor;
import static com.syrera.app.fragment.Pages.open;
import static com.syrera.app.fragment.Pages.send;
import static com.syrera.app.fragment.ResumeTest.act;
import static com.syrera.app.fragment.ResumeTest.choose;
import static com.syrera.app.fragment.ResumeTest.edit;
import static com.syrera.app.fragment.ResumeTest.result;
import static com.syrera.app.fragment.ResumeTest.type;
import static com.syrera.app.fragment.UserRecordsTest.row;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.syrera.app.AppContext;
import com.syrera.app.R;
import com.syrera.app.bean.Industry;
import com.syrera.app.bean.User;
import com.syrera.app.ui.SimpleBackActivity;
import com.syrera.app.ui.UserCenterActivity;
import com.syrera.app.util.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    @Test
    public void companyIsCreatedFromItsRowsThenUpdatedFieldByField() {
        User user = login("co_owner");
        SimpleBackActivity page = open(Navigator::showCompanyInfo);
        edit(page, R.id.eiv_company_name, type("星河科技"));
        // Only the name is filled in, so the send stops at the industry check.
        send(page);
        assertEquals("请填写行业", toast());
        // The industry arrives as an activity result under the key the page reads, as if the
        // industry picker had returned it.
        result(page, R.id.eiv_industry, "industry_content_key", new Industry("2", "1", "软件"));
        // Picking option 1 of the scale list is what saves the scale of 100 checked below.
        edit(page, R.id.eiv_clerk_scale, choose(1));
        edit(page, R.id.eiv_company_intro, type("做软件的公司"));
        send(page);
        // hasCompany on the logged-in user turns true only once the server has created the
        // company.
        waitFor(() -> AppContext.getInstance().getLoginUser().hasCompany);
        JsonObject company = row("companies", user.userId);
        assertEquals("星河科技 软件 100", company.get("name").getAsString() + " "
                + company.getAsJsonObject("industry").get("name").getAsString() + " " + company.get("scale").getAsInt());

        // Once the company exists, editing one row saves that field without another send, so the
        // test polls the server row until website appears.
        edit(page, R.id.eiv_website, type("http://www.xinghe.example"));
        waitFor(() -> row("companies", user.userId).has("website"));
        assertEquals("http://www.xinghe.example", row("companies", user.userId).get("website").getAsString());
    }

    @Test
    public void anotherUsersCompanyIsShownOnTheirPage() {
        String other = userId(newUser("co_other"));
        // A scale of 500 is shown as the 101-500 band, and each of the two advantages becomes a
        // tag.
        act("addCompany", "{\"userId\":\"" + other + "\",\"name\":\"远航物流\",\"industry\":{\"code\":\"1\",\"name\":\"物流\"},"
                + "\"scale\":500,\"intro\":\"物流公司\",\"advantage\":[\"五险一金\",\"双休\"],\"website\":\"http://www.yh.example\"}");
        login("co_viewer");
        UserCenterActivity center = show(Robolectric.buildActivity(UserCenterActivity.class,
                Pages.started(a -> Navigator.showUserProfile(a, other)))).get();
        // The loop keeps the last CompanyDetailFragment it finds. If there is none, company stays
        // null and the getView call below fails.
        Fragment company = null;
        for (Fragment f : center.getSupportFragmentManager().getFragments()) {
            company = f instanceof CompanyDetailFragment ? f : company;
        }
        ViewGroup view = (ViewGroup) company.getView();
        // The fragment fills its views after its request returns, so the test waits for a
        // non-empty name.
        waitFor(() -> text(view, R.id.tv_name).length() > 0);
        assertEquals("远航物流 101-500人 物流", text(view, R.id.tv_name) + " " + text(view, R.id.tv_scale) + " " + text(view, R.id.tv_industry));
        // Each advantage in the seeded array becomes one child of ftl_advantage.
        assertEquals(2, ((ViewGroup) view.findViewById(R.id.ftl_advantage)).getChildCount());
    }
}
