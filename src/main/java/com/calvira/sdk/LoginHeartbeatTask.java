/*
 * Reports online time to the server as a periodic heartbeat. A report is sent only when a license
 * config exists, the app is in the foreground, a user is logged in, the config's loginHeartStatus
 * equals "100" and its loginHeartStatusStep is at least 1. getIntervalTime reads the same step
 * from the same config.
 */
package com.calvira.sdk;

import android.content.Context;

import com.calvira.sdk.base.heartbeat.IBaseHeartbeatTask;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserInfoManager;

/**
 * 登录心跳任务
 *
 */
public class LoginHeartbeatTask extends IBaseHeartbeatTask {

    @Override
    protected void doTask(Context context) {
        Config authorizeInfo = SdkConfig.licenseConfig;
        UserInfo userInfo = UserInfoManager.getUserInfo();

        if (authorizeInfo == null) {
            return ;
        }
        if (!SdkConfig.isAppInForeground) {
            return ;
        }
        if (userInfo == null) {
            return ;
        }
        if (!"100".equals(authorizeInfo.loginHeartStatus)) {
            return ;
        }
        if (authorizeInfo.loginHeartStatusStep < 1) {
            return;
        }

        // The period in the log is the step times 60, labelled as seconds, so a step of 5 prints
        // 300. Both callbacks below are empty, so the outcome of a report is dropped.
        LogManager.getLogger(false).debug("开始心跳上报，上报周期为："+ authorizeInfo.loginHeartStatusStep*60 + "S");
        RequestManager.getInstance().execute(AccountApi.reportOnlineTimeHeartbeat(), new RequestManager.DataCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> response) {}

            @Override
            public void onError(XJNetworkException exception) {}
        });
    }

    @Override
    protected int getIntervalTime() {
        Config authorizeInfo = SdkConfig.licenseConfig;
        if (authorizeInfo == null){
            // With no config the interval is 1. Otherwise it is step times 60, the same value the
            // debug log in doTask prints, so a step of 5 gives 300.
            return 1;
        }
        return authorizeInfo.loginHeartStatusStep*60;
    }
}
