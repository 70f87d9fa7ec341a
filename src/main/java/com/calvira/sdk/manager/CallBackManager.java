/*
 * Single shared holder for the game's auth, exit, login, logout-account and pay callbacks. Setters
 * store a callback, getters hand it back to the code reporting a result, and clearCallBacks drops
 * all five at once. A getter returns null until its callback is stored or after clearing, so
 * callers must check before invoking.
 */
package com.calvira.sdk.manager;

import com.calvira.sdk.callback.AuthCallBack;
import com.calvira.sdk.callback.ExitCallBack;
import com.calvira.sdk.callback.LoginCallBack;
import com.calvira.sdk.callback.LogoutAccountCallBack;
import com.calvira.sdk.callback.PayCallBack;

/**
 * 管理各种回调结果
 */

public class CallBackManager {

    private AuthCallBack authCallBack;
    private ExitCallBack exitCallBack;
    private LoginCallBack loginCallBack;
    private LogoutAccountCallBack logoutAccountCallBack;
    private PayCallBack payCallBack;


    private static CallBackManager instance;

    private CallBackManager() {
    }

    /**
     * Creates the instance on first use and returns the same one afterwards.
     */
    public static CallBackManager getInstance() {
        if (instance == null) {
            instance = new CallBackManager();
        }
        return instance;
    }

    public AuthCallBack getAuthCallBack() {
        return authCallBack;
    }

    public ExitCallBack getExitCallBack() {
        return exitCallBack;
    }

    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public LogoutAccountCallBack getLogoutAccountCallBack() {
        return logoutAccountCallBack;
    }

    public PayCallBack getPayCallBack() {
        return payCallBack;
    }

    /**
     * 注销callBack
     */
    public void clearCallBacks() {
        // After this every getter returns null until new callbacks are stored.
        this.authCallBack = null;
        this.loginCallBack = null;
        this.logoutAccountCallBack = null;
        this.exitCallBack = null;
        this.payCallBack = null;
    }


    /**
     * 设置授权回调
     */
    public void setAuthCallBack(AuthCallBack authCallBack) {
        this.authCallBack = authCallBack;
    }

    /**
     * 设置登出回调
     */
    public void setLogoutAccountCallBack(LogoutAccountCallBack logoutAccountCallBack) {
        this.logoutAccountCallBack = logoutAccountCallBack;
    }

    /**
     * 设置退出回调
     */
    public void setExitCallBack(ExitCallBack exitCallBack) {
        this.exitCallBack = exitCallBack;
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        // Replaces any earlier pay callback; passing null removes it.
        this.payCallBack = payCallBack;
    }
}
