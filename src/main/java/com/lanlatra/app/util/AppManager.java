/*
 * A single shared stack of screens. addActivity pushes a screen, and finishActivity pops and
 * finishes the newest one.
 */
package com.lanlatra.app.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open BaseActivity screens, newest last.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Finishes the newest screen and drops it.
     */
    public void finishActivity() {
        // The guard stops pop from throwing EmptyStackException when nothing is kept.
        if (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }
}
