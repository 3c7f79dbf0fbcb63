/*
 * Tracks the app's open activities in one shared static stack so that screens can be found by
 * class, finished one at a time or in bulk, or all closed before the process is killed. Activities
 * enter only through pushActivity on the singleton. The stack itself is created lazily on the
 * first push, so findActivity returns null before then, while finishAllExcept, currentActivity,
 * finishActivity and finishAll rely on at least one push having happened.
 */
package com.syrera.app;

import android.app.Activity;
import android.content.Context;

import io.rong.imkit.RongIM;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 * 
 */
public class ActivityStack {
    /**
     * Static rather than per instance, so every caller shares the same list; it stays null until
     * pushActivity first runs.
     */
    private static Stack<Activity> activityStack;
    private static ActivityStack instance;

    private ActivityStack() {
    }

    /**
     * 获取单例
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Scans from the bottom of the stack and returns the first activity whose exact runtime class
     * equals clazz, so subclasses never match; gives null when nothing was pushed or nothing
     * matches.
     */
    public static Activity findActivity(Class<?> clazz) {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(clazz)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 添加一个Activity到堆栈
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 退出应用程序
     */
    public void exitApp(Context context) {
        try {
            // Disconnects the IM client before finishing activities and killing the process; any
            // exception is swallowed, so a failure in an earlier step skips every later one.
            RongIM.getInstance().disconnect();
            finishAll();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    /**
     * 结束除指定类型外的所有Activity，保留最后找到的该类型Activity
     */
    public void finishAllExcept(Class clazz) {
        Activity activity = null;
        // Each activity of another class is finished; when several match clazz, each one
        // overwrites activity, so only the last (topmost) match is pushed back after the clear and
        // the other matches are dropped from the stack without being finished.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                Activity current = activityStack.get(i);
                if (!current.getClass().equals(clazz)) {
                    current.finish();
                } else {
                    activity = current;
                }
            }
        }
        activityStack.clear();
        if (activity != null) {
            pushActivity(activity);
        }
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        // Stack.lastElement throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement();
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        // Activities that are already finishing are skipped, so they also stay in the stack.
        if (activity != null && !activity.isFinishing()) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAll() {
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }
}
