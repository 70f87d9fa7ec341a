/*
 * Tracks whether the app is in the foreground by registering Application activity lifecycle
 * callbacks that keep SdkConfig.isAppInForeground and SdkConfig.startedActivityCount in step.
 * Starts raise the count and set the flag to true when it was false; stops lower it and set the
 * flag to false once it reaches zero. The same callbacks tell ActivityStackManager the current
 * activity on create and resume, and let ActivityRestartManager record a destroyed SDK page and
 * act on it at the next resume. registerLifecycleCallbacks must be called with the Application
 * before any of this takes effect.
 */
package com.calvira.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calvira.sdk.ActivityUtils;
import com.calvira.sdk.LogManager;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.util.common.LogUtil;

/**
 * 负责处理APP的前后台状态
 */
public class ActivityLifecycleHelper {

    /**
     * Package-private. In this class it is reached only from onActivityStarted, and only while the
     * app is in the background.
     */
    static void onAppForeground(Activity activity) {
        markAppForeground(activity);
    }

    private static void markAppForeground(Activity activity) {
        LogUtil.i("back2App(Activity activity)");
        // Only the shared flag changes; the activity argument is not used.
        SdkConfig.isAppInForeground = true;
    }

    private static void markAppBackground(Activity activity) {
        LogUtil.i("leaveApp(Activity activity)");
        SdkConfig.isAppInForeground = false;
    }

    public static void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Any dialog fragments the activity holds are dismissed before it becomes the
                // current activity in ActivityStackManager.
                ActivityUtils.dismissDialogFragments(activity);
                ActivityStackManager.getInstance().setCurrentActivity(activity);
                LogManager.getLogger().debug("onActivityCreated:" + activity.getClass().getName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Remembers whether the destroyed activity was the certification page or a login
                // page, so the next onActivityResumed can decide whether to reopen it.
                ActivityRestartManager.getInstance().recordActivityType(activity);
                LogManager.getLogger().debug("onActivityDestroyed:" + activity.getClass().getName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogManager.getLogger().debug("onActivityPaused:" + activity.getClass().getName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume also sets the current activity, because returning to an existing activity
                // does not pass through onActivityCreated.
                ActivityStackManager.getInstance().setCurrentActivity(activity);
                //恢复
                ActivityRestartManager.getInstance().restoreXJActivity(activity);
                LogManager.getLogger().debug("onActivityResumed:" + activity.getClass().getName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                LogManager.getLogger().debug("onActivitySaveInstanceState:" + activity.getClass().getName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // startedActivityCount counts activities started but not yet stopped. It is
                // incremented before the check, so the first start moves it from 0 to 1.
                SdkConfig.startedActivityCount++;
                if (!SdkConfig.isAppInForeground) {
                    onAppForeground(activity);
                }
                LogManager.getLogger().debug("onActivityStarted:" + activity.getClass().getName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                --SdkConfig.startedActivityCount;
                // Example: with two started activities, stopping one leaves 1 and the flag
                // unchanged; stopping the second gives 0 and marks the app background. On a switch
                // between activities Android starts the new one before stopping the old one, so
                // the count does not touch zero.
                if (SdkConfig.startedActivityCount == 0) {
                    markAppBackground(activity);
                }
                LogManager.getLogger().debug("onActivityStopped:" + activity.getClass().getName());
            }
        });
    }
}
