/*
 * Keeps the process-wide login state and drives login and logout. login stores the host's
 * callback, then shows an update dialog or opens the login screen. logout resets the state, clears
 * the user, closes SDK screens and the float, records the event and tells the host. The stored
 * callback is read later through getLoginCallBack.
 */
package com.calvira.sdk.function.login;

import android.app.Activity;
import android.text.TextUtils;

import com.calvira.sdk.SdkInitializer;
import com.calvira.sdk.LogManager;
import com.calvira.sdk.ModuleDispatcher;
import com.calvira.sdk.callback.LoginCallBack;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.beforelogin.ForceUpdateDialog;
import com.calvira.sdk.dialog.beforelogin.TapUpdateDialog;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.FloatViewManager;
import com.calvira.sdk.manager.UserInfoManager;

/**
 * Eagerly created singleton. The public fields are shared state for the whole process.
 */
public class LoginSession {
    /**
     * Built when the class loads, so getInstance needs no locking; the public fields themselves
     * are not synchronised.
     */
    private static LoginSession instance = new LoginSession();
    /**
     * 保存当前用户登录的方式
     */
    public LoginType loginType = LoginType.AUTO;
    private LoginCallBack loginCallBack;

    /**
     * 标记退出
     */
    public boolean loggedOut = false;

    private LoginSession() {
    }

    public static LoginSession getInstance() {
        return instance;
    }

    /**
     * 获取登录的回调
     */
    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    /**
     * 退出登录
     */
    public void logout(){
        // Local state is cleared, activities finished and the float hidden before the host's
        // onLogout, so the host sees a logged-out SDK.
        loggedOut = true;
        // Resets to the initial value, so the next login starts the way it does on a fresh start.
        loginType = LoginType.AUTO;
        //清空用户信息
        UserInfoManager.clearUserInfo();
        ActivityStackManager.getInstance().finishAllActivities();
        //隐藏悬浮球
        FloatViewManager.getInstance().hide();
        LogManager.getLogger().d( " 调用退出登录接口 ");
        ModuleDispatcher.getInstance().trackLogout();
        // The auth callback is fetched once for the check and again for the call; when it is null
        // the host is not told.
        if (SdkInitializer.getInstance().getAuthCallBack() != null){
            SdkInitializer.getInstance().getAuthCallBack().onLogout();
        }
    }

    public void login(Activity context, LoginCallBack callBack){
        this.loginCallBack = callBack;
        // The forced update wins over the tap update. It needs status "100" and a non-empty URL.
        // The callback is stored even when a dialog is shown instead of the login screen.
        if (!TextUtils.isEmpty(SdkConfig.licenseConfig.sdkVersionStatus)
                && "100".equals(SdkConfig.licenseConfig.sdkVersionStatus)
                && !TextUtils.isEmpty(SdkConfig.licenseConfig.sdkVersionUrl)) {
            ForceUpdateDialog.newInstance().show(context.getFragmentManager());
        }else if("100".equals(SdkConfig.licenseConfig.sdkVersionTapStatus)) {
            TapUpdateDialog.newInstance().show(context.getFragmentManager());
        }else {
            // Opens the login home screen as a new activity from the given one, passing 0 as its
            // argument.
            context.startActivity(LoginHomeActivity.createIntent(context, 0));
        }
    }
}
