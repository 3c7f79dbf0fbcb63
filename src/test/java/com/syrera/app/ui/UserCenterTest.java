/*
 * Follows a reward's publisher from the reward detail page to the user centre and checks that it
 * shows the publisher's resume, company and rewards. Data is set up on the shared server first.
 * Another user's reward is posted between the owner's two, so the centre's reward list is tested
 * for showing only the owner's.
 */
package com.syrera.app.ui;

import static com.syrera.app.TestSupport.SERVER;
import static com.syrera.app.TestSupport.show;
import static com.syrera.app.TestSupport.text;
import static com.syrera.app.TestSupport.userId;
import static com.syrera.app.TestSupport.waitFor;
import static com.syrera.app.fragment.RewardBrowsingTest.addReward;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.syrera.app.R;
import com.syrera.app.TestSupport;
import com.syrera.app.bean.Reward;
import com.syrera.app.fragment.RewardBrowsingTest;
import com.syrera.app.fragment.RewardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Test
    public void publisherFromDetailShowsResumeCompanyAndOnlyTheirRewards() {
        TestSupport.login("center_viewer");
        String owner = userId(TestSupport.newUser("center_owner"));
        String other = userId(TestSupport.newUser("center_other"));
        SERVER.call("addResume", "{\"userId\":\"" + owner + "\",\"realName\":\"王五\",\"race\":\"汉族\",\"sex\":\"男\"}");
        SERVER.call("addCompany", "{\"userId\":\"" + owner + "\",\"name\":\"王五公司\",\"intro\":\"做软件\",\"scale\":100}");
        addReward(owner, Reward.TYPE_JOB, "他的悬赏一");
        addReward(other, Reward.TYPE_JOB, "别人的悬赏");
        addReward(owner, Reward.TYPE_JOB, "他的悬赏二");

        SimpleBackActivity detail = RewardBrowsingTest.openDetail("他的悬赏二");
        // The publisher block inside the detail pager opens the user centre.
        detail.findViewById(R.id.pager).findViewById(R.id.ll_rewarder_info).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
        UserCenterActivity center = show(Robolectric.buildActivity(UserCenterActivity.class, next)).get();

        ViewPager pager = (ViewPager) center.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The resume fields fill asynchronously from the server.
        waitFor(() -> text(center, R.id.tv_realName).equals("王五"));
        assertEquals("汉族", text(center, R.id.tv_race));
        // center.findViewById searches the whole window, so the company fields can be found while
        // item 2 is current.
        pager.setCurrentItem(2);
        waitFor(() -> center.findViewById(R.id.tv_scale) != null && text(center, R.id.tv_name).contains("王五公司"));
        // instantiateItem is expected to hand back the page's existing fragment, whose list must
        // hold exactly the owner's two rewards.
        RewardFragment rewards = (RewardFragment) pager.getAdapter().instantiateItem(pager, 2);
        waitFor(() -> rewards.mAdapter.getCount() > 0);
        assertEquals(2, rewards.mAdapter.getCount());
        for (Reward reward : rewards.mAdapter.getData()) {
            assertEquals(owner, reward.userId);
        }
        assertNotNull(rewards.getView());
    }
}
