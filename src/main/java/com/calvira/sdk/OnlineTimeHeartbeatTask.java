/*
 * Periodic heartbeat that reports online time only for a logged-in user whose adult flag is "101",
 * and only when the license config turns the limit on and sets a step of at least one minute. The
 * base task calls doTask on its own interval, and lastReportTime throttles the real reports to one
 * per step. A report error with error code 20002 and network code 1001886 shows a tips dialog with
 * the server message on the current activity.
 */
package com.calvira.sdk;

import android.content.Context;

import com.calvira.sdk.base.heartbeat.IBaseHeartbeatTask;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.common.ViewUtil;

public class OnlineTimeHeartbeatTask extends IBaseHeartbeatTask {
    /**
     * Zero on a new instance, so the first eligible tick reports at once; each instance tracks its
     * own time.
     */
    private long lastReportTime = 0;

    @Override
    protected void doTask(Context context) {
        Config licenseConfig = SdkConfig.licenseConfig;
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (licenseConfig == null) {
            return;
        }
        //用户未登录则不需要心跳上报
        if (userInfo == null) {
            return;
        }
        //是成人则不需要心跳上报
        if (!"101".equals(userInfo.getWhetherAdult())) {
            return;
        }
        //未开启防沉迷心跳上报
        if (!"100".equals(licenseConfig.onlinetimeLimitStatus)) {
            return;
        }
        //心跳上报频率未配置
        if (licenseConfig.onlinetimeLimitStatusStep < 1) {
            return;
        }
        // Elapsed time is in whole seconds and the step is in minutes: with a step of 5, a report
        // goes out only once 300 seconds have passed since the last one.
        if ((System.currentTimeMillis() - lastReportTime) / 1000 < licenseConfig.onlinetimeLimitStatusStep * 60) {
            return;
        }
        // Stamped before the request is sent, so a failed request still waits a full period before
        // the next try.
        lastReportTime = System.currentTimeMillis();
        LogManager.getLogger(false).d("开始心跳上报，上报周期为：" + (licenseConfig.onlinetimeLimitStatusStep * 60) + "S");
        RequestManager.getInstance().execute(AccountApi.reportOnlineTime(), new RequestManager.DataCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> objectDataResponse) {
            }

            @Override
            public void onError(XJNetworkException e) {
                if (e.getErrorCode() != 20002) {
                    return;
                }
                //未成年人无法使用游戏
                if (e.getAppNetworkCode() == 1001886) {
                    ViewUtil.showImmaturityTipsDialog(ActivityStackManager.getInstance().getActivity(), e.getMessage());
                }
            }
        });
    }

    @Override
    protected int getIntervalTime() {
        return 1;
    }
}
