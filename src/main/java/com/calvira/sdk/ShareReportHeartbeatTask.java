/*
 * Reports a share result to the server. reportShare builds an XJShareRequest holding the
 * platform's type and sends AccountApi.reportShareResult through a new RequestManager; on success
 * it logs the response code, and errors are ignored. The heartbeat hooks doTask and
 * getIntervalTime both throw AbstractMethodError, so calling either on an instance fails.
 */
package com.calvira.sdk;

import android.content.Context;

import com.calvira.sdk.base.heartbeat.IBaseHeartbeatTask;
import com.calvira.sdk.base.share.XJSharePlatform;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.request.XJShareRequest;
import com.calvira.sdk.http.response.DataResponse;

public class ShareReportHeartbeatTask extends IBaseHeartbeatTask {

    /**
     * 上报分享结果
     *
     * @param platform 平台
     */
    public static void reportShare(final XJSharePlatform platform) {
        LogManager.getLogger().log("上报分享结果：");
        XJShareRequest request = new XJShareRequest();
        // platform must be non-null because its type is read directly.
        request.shareType = platform.getType();

        RequestManager requestManager = new RequestManager();
        requestManager.execute(AccountApi.reportShareResult(request),
                new RequestManager.DataCallback<DataResponse<Object>>() {
                    @Override
                    public void onSuccess(DataResponse<Object> response) {
                        LogManager.getLogger().log("注册成功开始上报分享码结果：" + response.code);
                    }

                    @Override
                    public void onError(XJNetworkException exception) {

                    }
                });
    }

    protected void doTask(Context context) {
        throw new AbstractMethodError();
    }

    protected int getIntervalTime() {
        throw new AbstractMethodError();
    }

}
