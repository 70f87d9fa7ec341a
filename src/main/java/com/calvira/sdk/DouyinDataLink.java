/*
 * Forwards account, activation and payment events to the Douyin data-link service of GBCommonSDK.
 * The reporting methods check the licence config first and return at once when it is off.
 * initApplication must store the Application before init, which creates the SDK from it,
 * initializes it with the activity passed as context and, once that succeeds, reports game
 * activation. Register, login and payment each report one event and log whether the service
 * accepted it. Order init, activation, role submit and logout send nothing.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.http.request.ActivationNumRequest;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;

public class DouyinDataLink extends AnalyticsCallbacks {
    /**
     * Set by initApplication and read by init, so init depends on it having been set first.
     */
    private Application application;

    @Override
    public void initApplication(Application app) {
        this.application = app;
    }

    @Override
    public void init(Context context) {
        if (!isEnabled()) return;
        GBCommonSDK.onCreate(application);
        InitConfig initConfig = new InitConfig.Builder()
                .packageChannel("douyin")
                .build();
        // The context is cast to Activity, so init must receive an Activity; the outcome arrives
        // later through the callback.
        GBCommonSDK.init((Activity) context, new InitCallback() {
            @Override
            public void onFailed(int code, String msg) {
                LogManager.getLogger().log("DouYin初始化失败: " + code + ", " + msg);
            }

            @Override
            public void onSuccess() {
                LogManager.getLogger().log("DouYin初始化成功");
                // Activation is reported only from the success callback, so a failed init sends
                // none.
                boolean submitted = GBCommonSDK.getService(IDataLinkService.class).onGameActive();
                LogManager.getLogger().log("DouYin激活事件上报是否成功:" + submitted);
            }
        }, initConfig);
    }

    @Override
    public void trackRegister(Context context, String regMethod, UserInfo userInfo) {
        if (!isEnabled()) return;
        // The account is identified by its login name, so userInfo must not be null.
        boolean result = GBCommonSDK.getService(IDataLinkService.class).onAccountRegister(userInfo.getLoginName());
        LogManager.getLogger().log("DouYin账号注册事件上报是否成功：" + result);
    }

    @Override
    public void trackLogin(Context context, String loginMethod, UserInfo userInfo) {
        if (!isEnabled()) return;
        // The login time is passed in whole seconds, for example 12345678 ms becomes 12345.
        boolean result = GBCommonSDK.getService(IDataLinkService.class).onAccountLogin(userInfo.getLoginName(), System.currentTimeMillis() / 1000);
        LogManager.getLogger().log("DouYin账号登录事件上报是否成功:" + result);
    }

    @Override
    public void trackOrderInit(Context context, BuildOrderRequest orderRequest) {

    }

    @Override
    public void trackActivation(Context context, ActivationNumRequest activationNumRequest) {

    }

    @Override
    public void trackRoleSubmit(Context ctx, UserGameRoleRequest roleRequest) {

    }

    @Override
    public void trackPayment(Context context, BuildOrderRequest orderRequest) {
        if (!isEnabled()) return;
        // The order names its product only by name, which stands for the product id too.
        boolean result = GBCommonSDK.getService(IDataLinkService.class).onPay(orderRequest.getLoginName(), orderRequest.getGamersRoleId() ,orderRequest.getCompanyOrderNo(),
                orderRequest.getAmount(), orderRequest.getProductName(), orderRequest.getProductName(), orderRequest.getExtra());
        LogManager.getLogger().log("DouYin用户付费事件上报事件上报是否成功：" + result);

    }

    @Override
    public void trackLogout() {

    }

    @Override
    public void initActivity(Activity activity) {
        // Not gated by isEnabled, so the activity is handed to GBCommonSDK even when the data link
        // is off.
        GBCommonSDK.setGameActivity(activity);
    }

    @Override
    public boolean isEnabled() {
        Config config = SdkConfig.licenseConfig;
        // Read on every event, so a new config takes effect on the next call. Only the exact value
        // "100" enables it; before the config is loaded it is off.
        return config != null && "100".equals(config.douYinDataLinkStatus);
    }
}
