package com.evrovan.tmoversea.app;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, oldest first. BaseActivity registers each screen when it is created and
 * drops it when it is destroyed; screens that do not extend BaseActivity push themselves.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<Activity>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void push(Activity activity) {
        addActivity(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** The most recently added screen still open, or null when there is none. */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishActivity(Activity activity) {
        remove(activity);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Drops every screen of the given class from the stack without finishing it. */
    public synchronized void removeActivity(Class<?> cls) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
            }
        }
    }

    public void finishActivityOfClass(Class<?> cls) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /** Leaves the given screen; the caller's intent and user id make no difference here. */
    public void navigateBack(Activity activity, Intent intent, String userId) {
        finishActivity(activity);
    }

    public void goBack(Activity activity, Intent intent, String userId) {
        navigateBack(activity, intent, userId);
    }

    /** Finishes every open screen, the caller's included. */
    public void exitApp(Activity current) {
        for (Activity activity : snapshot()) {
            finishActivity(activity);
        }
        finishActivity(current);
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<Activity>(activities);
    }
}
