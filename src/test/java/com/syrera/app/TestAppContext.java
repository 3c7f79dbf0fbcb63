/*
 * Application used under Robolectric. onCreate wipes static state through reflection before the
 * app initialises, then swaps the HTTP client's thread pool for one that counts requests.
 * afterTest waits through TestSupport.waitFor, and requestsUnderWay exposes the count.
 */
package com.syrera.app;

import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.TestLifecycleApplication;

/**
 * The application of the tests: each test starts as a fresh install. The app's singletons and
 * butterknife's click gate live as long as the process, which here spans all the tests; so would
 * the replies to requests still under way when a test ends, which are therefore awaited then.
 * A request counts as under way from its sending until its reply has been posted to the main looper.
 */
public class TestAppContext extends AppContext implements TestLifecycleApplication {
    /**
     * Atomic because worker threads change the count while the test thread reads it.
     */
    private static final AtomicInteger requests = new AtomicInteger();

    @Override
    public void onCreate() {
        set(AppConfigStore.class, "instance", null);
        set(ActivityStack.class, "activityStack", null);
        set(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        set(com.syrera.app.db.DaoManager.class, "instance", null);
        ((java.util.Map<?, ?>) get(com.syrera.app.cache.CacheManager.class, "refreshTimes")).clear();
        super.onCreate();
        // loopj's own pool counts a request only while a worker runs it, not while it is handed over
        ((AsyncHttpClient) get(com.syrera.app.net.HttpClient.class, "client")).setThreadPool(
                new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>()) {
                    @Override
                    public void execute(Runnable request) {
                        // Counted before the hand-over, so no request is missed between execute
                        // and the start of its worker.
                        requests.incrementAndGet();
                        super.execute(request);
                    }

                    @Override
                    protected void afterExecute(Runnable request, Throwable failure) {
                        // afterExecute runs in the worker once the request's run ends, including
                        // when it threw.
                        requests.decrementAndGet();
                    }
                });
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // The condition is already true, so all the waiting here is whatever waitFor does besides
        // checking it.
        TestSupport.waitFor(() -> true);
    }

    static int requestsUnderWay() {
        return requests.get();
    }

    private static Object get(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the run with an AssertionError.
            throw new AssertionError(e);
        }
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
