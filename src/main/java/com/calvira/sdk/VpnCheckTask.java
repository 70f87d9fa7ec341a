/*
 * Heartbeat task that checks for an active VPN when the license enables VPN limiting, and builds a
 * non-cancelable dialog whose only button exits the app. doTask returns early if licenseConfig is
 * null, if vpnLimitStatus is not "100" or if no VPN is found. Otherwise showVpnDialog builds the
 * dialog on the current Activity's UI thread. getIntervalTime supplies 10 as the interval for
 * IBaseHeartbeatTask.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calvira.sdk.base.heartbeat.IBaseHeartbeatTask;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.util.common.NetworkUtil;

public class VpnCheckTask extends IBaseHeartbeatTask {
    private DialogBuilder dialog;

    @Override
    protected void doTask(Context context) {

        Config licenseConfig = SdkConfig.licenseConfig;
        if (licenseConfig == null) {
            return;
        }

        if (!"100".equals(licenseConfig.vpnLimitStatus)) {
            return;
        }

        // The detection call is timed so that its duration is logged next to the result.
        long startTime = System.currentTimeMillis();
        boolean isStartVPN = NetworkUtil.hasStartVpn(context);
        long duration = System.currentTimeMillis() - startTime;
        LogManager.getLogger().log("启动vpn检测，检测结果：" + isStartVPN + "  检测时间：" + duration);
        if (!isStartVPN) {
            return;
        }

        showVpnDialog();
    }


    public void showVpnDialog() {
        DialogBuilder current = this.dialog;
        // A dialog still showing from an earlier run suppresses a new one.
        if (current != null && current.isShowing()) {
            return;
        }
        Activity activity = ActivityStackManager.getInstance().getActivity();
        // With no current Activity, or a destroyed one, nothing is shown on this run.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = DialogBuilder.create(activity, DialogBuilder.DialogType.CONFIRM)
                        .setMessage(SdkConfig.licenseConfig.vpnLimitStatusMsg)
                        .setCancelable(false).setPositiveButton("离开游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppExitHelper.exitApp(activity);
                            }
                        });
            }
        });
    }

    @Override
    protected int getIntervalTime() {
        return 10;
    }
}
