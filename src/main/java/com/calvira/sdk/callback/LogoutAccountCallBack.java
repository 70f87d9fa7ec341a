/*
 * Tells the host that the current account was logged out so the user can switch accounts.
 */
package com.calvira.sdk.callback;

/**
 * 切换账号（注销当前账号）回调
 */
public interface LogoutAccountCallBack {
    void onSwitch();
}
