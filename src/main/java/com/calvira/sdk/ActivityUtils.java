/*
 * Offers two static helpers over live activities. One dismisses every BaseDialogFragment in a
 * CalviRaActivity's fragment manager. The other reads the framework's internal ActivityThread
 * record map by reflection to list the activities the process holds records for. The two helpers
 * do not call each other.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.app.Fragment;

import com.calvira.sdk.function.base.CalviRaActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityUtils {
    /**
     * 关闭所有fragmentdialog的弹窗
     */
    public static void dismissDialogFragments(Activity activity) {
        // Only CalviRaActivity hosts are cleared. Other activities are left untouched.
        if (!(activity instanceof CalviRaActivity)) return;
        List<Fragment> fragments = activity.getFragmentManager().getFragments();
        // A null fragment list ends the call with nothing dismissed.
        if (fragments == null) return;
        for (Fragment fragment: fragments) {
            // dismissAllowingStateLoss lets the dismissal go ahead even after the host activity's
            // state has been saved.
            if (fragment instanceof BaseDialogFragment) {
                ((BaseDialogFragment)fragment).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Any reflection failure is printed and the list gathered so far is returned, so the result
     * may be partial or empty but is never null.
     */
    public static List<Activity> getActivities() {
        List<Activity> activities = new ArrayList<>();
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object activityThread = currentActivityThreadMethod.invoke(null);

            Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Map<Object, Object> mActivities = (Map<Object, Object>) mActivitiesField.get(activityThread);
            for (Map.Entry<Object, Object> entry : mActivities.entrySet()) {
                Object activityRecord = entry.getValue();
                // The field is looked up on each record's own runtime class, inside the shared try
                // block.
                Field activityField = activityRecord.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                activities.add(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activities;
    }
}
