/*
 * Tracks SDK activities for the rest of the SDK. Weak references hold the current and launch
 * activities, and getActivity, getVisibleActivity and getCurrentActivity each return the first
 * live reference in their own fallback order, or null. Registered activities sit in a key map with
 * strong references until finishActivityByKey or finishAllActivities finishes them and drops them.
 */
package com.calvira.sdk.manager;

import android.app.Activity;

import com.calvira.sdk.LogManager;
import com.calvira.sdk.activity.LegacyWebViewActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Activity 堆栈管理
 */

public class ActivityStackManager {

    private static ActivityStackManager instance;
    private int activityCounter = 0;

    private WeakReference<Activity> launchActivity;
    private WeakReference<Activity> pendingActivity;
    private WeakReference<Activity> currentActivity;
    /**
     * Strong references: an entry keeps its activity alive until it is removed by key or cleared
     * by finishAllActivities.
     */
    private HashMap<String, Activity> activityMap = null;

    private ActivityStackManager() {
        activityMap = new HashMap<>();
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized ActivityStackManager getInstance() {
        if (instance == null)
            instance = new ActivityStackManager();
        return instance;
    }

    public String registerActivity(String key, Activity activity) {
        //H5页面每次打开都是new的一个新的，需要添加后缀区别
        if (activity instanceof LegacyWebViewActivity) {
            activityCounter++;
            key = key + "_" + activityCounter;
        }
        activityMap.put(key, activity);
        return key;
    }

    //设置当前Activity
    public void setCurrentActivity(Activity currentActivity) {
        // A null argument is ignored so the earlier current activity is kept.
        if (currentActivity == null) {
            return;
        }
        this.currentActivity = new WeakReference<>(currentActivity);
        LogManager.getLogger().debug("当前activity页面:" + currentActivity.getClass().getName());
    }


    public void setLaunchActivity(Activity ac) {
        if (ac == null) {
            return;
        }
        launchActivity = new WeakReference<>(ac);
    }


    /**
     * Fallback order is current, then pending, then launch; a reference whose activity has been
     * collected is skipped.
     */
    public Activity getActivity() {
        if (currentActivity != null && currentActivity.get() != null)
            return currentActivity.get();

        if (pendingActivity != null && pendingActivity.get() != null) {
            return pendingActivity.get();
        }

        if (launchActivity != null && launchActivity.get() != null) {
            return launchActivity.get();
        }

        return null;
    }

    //可视化的
    public Activity getVisibleActivity() {
        // Unlike getActivity, this never looks at currentActivity.
        if (pendingActivity != null && pendingActivity.get() != null) {
            return pendingActivity.get();
        }

        if (launchActivity != null && launchActivity.get() != null) {
            return launchActivity.get();
        }

        return null;
    }

    //真的当前
    public Activity getCurrentActivity() {
        if (currentActivity != null && currentActivity.get() != null) {
            return currentActivity.get();
        }
        return null;
    }

    public void finishAllActivities() {
        for (String key : activityMap.keySet()) {
            finishActivity(activityMap.get(key));
        }
        // The map is cleared only after the loop, since removing entries while iterating keySet
        // would throw ConcurrentModificationException.
        activityMap.clear();
    }

    public Activity getActivity(String key) {
        return activityMap.get(key);
    }

    public void finishActivityByKey(String key) {
        // remove returns null for an unknown key, which finishActivity ignores.
        finishActivity(activityMap.remove(key));
    }

    private final void finishActivity(Activity activity) {
        // Skips null and activities already finishing, so finish is not called twice on the same
        // activity.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
