/*
 * Robolectric checks of work done outside the screens. They cover the crash handler writing its
 * log and opening login, LogUploadService uploading that log after a logged-in start, the image
 * cache being cleared per version code, and SoftKeyboardWatcher's reports. Asynchronous results
 * are polled with TestSupport.waitFor, and the bug reports the server stored are read back through
 * SERVER.dump("bugs").
 */
package com.syrera.app;

import static com.syrera.app.TestSupport.SERVER;
import static com.syrera.app.TestSupport.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.syrera.app.emoji.SoftKeyboardWatcher;
import com.syrera.app.ui.LoginActivity;
import com.syrera.app.util.NetworkUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * The file the crash handler writes and LogUploadService reads and deletes.
     */
    private static File crashLog() {
        return FileUtils.getSaveFile(AppConfigStore.CRASH_DIR, "syreraLog.log");
    }

    /** An uncaught exception is written to the crash log with the device details, then login is shown. */
    @Test
    public void crashIsLoggedAndLeadsToLogin() throws Exception {
        // Calls the installed default handler directly instead of throwing, so the test thread
        // keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("crash-job"));
        String log = new String(Files.readAllBytes(crashLog().toPath()), UTF_8);
        assertTrue(log, log.contains("crash-job") && log.contains("Android: ") && log.contains("Version: "));
        // peek leaves the intent in place for the get below. The start may come after the handler
        // returns, so the test waits for it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A logged-in start sends the crash log to the server, which keeps it; the log is then deleted. */
    @Test
    public void crashLogIsUploadedOnStart() throws Exception {
        TestSupport.login("logUploadUser");
        Files.write(crashLog().toPath(), "upload-job trace".getBytes(UTF_8));
        Activity start = Robolectric.buildActivity(AppStart.class).setup().get();
        // Moves past the splash delay, after which the splash has asked for the upload service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent service = shadowOf(start).getNextStartedService();
        // Robolectric only records started services, so the test builds and starts the service
        // from the recorded intent; startCommand(0, 1) passes flags 0 and start id 1.
        LogUploadService upload = Robolectric.buildService(LogUploadService.class, service).create()
                .startCommand(0, 1).get();
        // The upload finishes asynchronously, so the test polls until the file is deleted.
        waitFor(() -> !crashLog().exists());
        assertTrue(shadowOf(upload).isStoppedBySelf());
        assertTrue(SERVER.dump("bugs").toString().contains("upload-job trace"));
    }

    @Test
    public void emptyOrMissingLogStopsTheUpload() throws Exception {
        // Counts the bugs first, so the last assertion shows that neither case sent anything.
        int bugs = SERVER.dump("bugs").size();
        crashLog().delete();
        assertTrue(shadowOf(Robolectric.buildService(LogUploadService.class).create().startCommand(0, 1).get())
                .isStoppedBySelf());
        Files.write(crashLog().toPath(), new byte[0]);
        assertTrue(shadowOf(Robolectric.buildService(LogUploadService.class).create().startCommand(0, 1).get())
                .isStoppedBySelf());
        assertEquals(bugs, SERVER.dump("bugs").size());
    }

    /** The splash clears the image cache on the first start and once for each new version code. */
    @Test
    public void imageCacheIsClearedOncePerVersion() throws Exception {
        File cached = new File(FileUtils.getSaveFolder(AppConfigStore.ROOT_DIR + "imagecache"), "a.png");
        assertTrue(cached.createNewFile());
        Robolectric.buildActivity(AppStart.class).setup();
        waitFor(() -> !cached.exists());

        assertTrue(cached.createNewFile());
        Robolectric.buildActivity(AppStart.class).setup();
        // An absent effect cannot be polled for, so the test waits a fixed 300 ms.
        Thread.sleep(300);
        assertTrue(cached.exists());

        // Storing an older version code under first_install makes the next start look like an
        // upgrade.
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "first_install", "first_install",
                NetworkUtils.getVersionCode() - 1);
        Robolectric.buildActivity(AppStart.class).setup();
        waitFor(() -> !cached.exists());
    }

    /** The watcher hears the host's layout passes and reports the keyboard once when it opens and closes. */
    @Test
    public void softKeyboardOpenAndCloseAreReported() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Rect frame = new Rect();
        // Its visible display frame is whatever the test puts in frame, so the loop below sets the
        // keyboard size.
        View host = new View(activity) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                outRect.set(frame);
            }
        };
        activity.setContentView(host);
        // Lays the host out so the root view has its real height.
        shadowOf(Looper.getMainLooper()).idle();
        int height = host.getRootView().getHeight();
        List<String> heard = new ArrayList<>();
        SoftKeyboardWatcher watcher = new SoftKeyboardWatcher(host);
        watcher.addListener(new SoftKeyboardWatcher.KeyboardStateListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                heard.add("shown " + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden() {
                heard.add("hidden");
            }
        });
        // The bottoms go full, 300 less twice, then full again. The repeated value must not be
        // reported a second time, and the keyboard height is the root height minus the bottom,
        // which is 300.
        for (int bottom : new int[] {height, height - 300, height - 300, height}) {
            frame.set(0, 0, host.getWidth(), bottom);
            host.requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("shown 300", "hidden"), heard);
    }
}
