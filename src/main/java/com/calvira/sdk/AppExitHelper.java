/*
 * Tears the app down in a fixed order: it finishes the tracked activities, runs any registered
 * exit callback, clears the user and the callbacks, then kills this package's background processes
 * and this process.
 */
package com.calvira.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.CallBackManager;
import com.calvira.sdk.manager.UserInfoManager;

public class AppExitHelper {
    public static void exitApp(Context context) {
        ActivityStackManager.getInstance().finishAllActivities();
        if (CallBackManager.getInstance().getExitCallBack() != null) {
            CallBackManager.getInstance().getExitCallBack().onExit();
        }
        // This runs after the exit callback, so the callback can still read the logged-in user.
        UserInfoManager.setUserInfo(null);
        CallBackManager.getInstance().clearCallBacks();

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(context.getPackageName());
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
