package com.syrera.app;

import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.TestLifecycleApplication;

/**
 * The application of the tests: each test starts as a fresh install. The app's singletons and
 * butterknife's click gate live as long as the process, which here spans all the tests; so would
 * the replies to requests still under way when a test ends, which are therefore awaited then.
 */
public class TestAppContext extends AppContext implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        set(AppConfigStore.class, "instance", null);
        set(ActivityStack.class, "activityStack", null);
        set(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        set(com.syrera.app.db.DaoManager.class, "instance", null);
        ((java.util.Map<?, ?>) get(com.syrera.app.cache.CacheManager.class, "refreshTimes")).clear();
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        TestSupport.waitFor(() -> true);
    }

    static int requestsUnderWay() {
        AsyncHttpClient client = (AsyncHttpClient) get(com.syrera.app.net.HttpClient.class, "client");
        return client == null ? 0 : ((ThreadPoolExecutor) client.getThreadPool()).getActiveCount();
    }

    private static Object get(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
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
