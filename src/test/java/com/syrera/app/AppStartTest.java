/*
 * Robolectric check of the launch path. The splash waits before moving on, a fresh install lands
 * on a login screen with its fields shown, and once a MainActivity exists a new splash finishes at
 * once and starts nothing. Delayed posts run only when the test moves the main looper's clock
 * forward with idleFor.
 */
package com.syrera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.syrera.app.ui.LoginActivity;
import com.syrera.app.ui.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void freshInstallReachesLoginAfterSplash() {
        Activity start = Robolectric.buildActivity(AppStart.class).setup().get();
        // Nothing is started during setup; getNextStartedActivity also consumes the intent it
        // returns.
        assertEquals(null, shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is built from the exact intent the splash sent.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        for (int id : new int[] {R.id.et_username, R.id.et_password, R.id.btn_login}) {
            View view = login.findViewById(id);
            assertNotNull(view);
            assertEquals(View.VISIBLE, view.getVisibility());
        }
        // with the main screen running, a second start finishes at once and opens nothing
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity again = Robolectric.buildActivity(AppStart.class).setup().get();
        assertTrue(again.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
