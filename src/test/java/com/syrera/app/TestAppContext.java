package com.syrera.app;

import java.lang.reflect.Field;

/**
 * The application of the tests: each test starts as a fresh install. The app's singletons and
 * butterknife's click gate live as long as the process, which here spans all the tests.
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        set(AppConfigStore.class, "instance", null);
        set(ActivityStack.class, "activityStack", null);
        set(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        super.onCreate();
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
