/*
 * Heartbeat task that runs only for users whose visitor value is "100". Each run adds one to the
 * user's onlineTime and saves the user through UserSessionManager. Once the count reaches
 * ApiConstants.timeoutSeconds, it shows a non-cancelable notice on the top activity. The
 * dialogShown flag stops all further counting after the first attempt to show the notice.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.calvira.sdk.base.heartbeat.IBaseHeartbeatTask;
import com.calvira.sdk.constant.ApiConstants;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserInfoManager;

public class VisitorOnlineTimeTask extends IBaseHeartbeatTask {

    // 游客超过上限
    private boolean dialogShown = false;

    // 游客在线时长超限时弹窗提示
    public void showTimeLimitDialog() {
        // The flag is set before the activity check, so even when no live activity exists the
        // notice is not tried again and counting stops.
        dialogShown = true;
        final Activity activity = ActivityStackManager.getInstance().getActivity();
        if (activity == null || activity.isDestroyed()) return;
        // Dialog work is posted to the UI thread because heartbeat runs may happen on another
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {// 弹窗提示
                ResourceHelper resourceHelper = ResourceHelper.from(activity);
                String message = resourceHelper.getString("visitor_account_times_message");
                String buttonText = resourceHelper.getString(ThemeManager.getInstance().buildPlatformKey("visitor_account_times_btn_text"));
                DialogBuilder.create(activity, DialogBuilder.DialogType.CONFIRM)
                        .setMessage(message)
                        .setCancelable(false)
                        .setButton(buttonText,
                                new DialogInterface.OnClickListener() {
                                    // The click handler is empty, so the button adds no action of
                                    // its own.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
            }
        });
    }

    @Override
    protected void doTask(Context context) {
        // 如果已经显示上限弹窗了就不再显示了
        if (dialogShown) return;

        Config config = SdkConfig.licenseConfig;
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // Nothing is counted until both the license config and a logged-in user exist.
        if (config == null) return;
        if (userInfo == null) return;
        if (!"100".equals(userInfo.getVisitor()))
            return;

        LogManager.getLogger(false).log("统计游客在线时长");
        // Adds exactly one per run, whatever the interval is. For example, with a limit of 30 the
        // notice appears on the 30th counted run.
        userInfo.onlineTime += 1;

        // 更新本地缓存
        UserSessionManager.getInstance().addLoginUser(context, userInfo);

        // 在线时长未达上限则不提示
        if (userInfo.onlineTime < ApiConstants.timeoutSeconds) return;
        showTimeLimitDialog();
    }

    @Override
    protected int getIntervalTime() {
        // Interval handed to the base heartbeat task. Its unit is defined by IBaseHeartbeatTask.
        return 60;
    }
}
