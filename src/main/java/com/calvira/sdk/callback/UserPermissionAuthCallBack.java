/*
 * Called when the user grants the requested permissions; there is no callback for a refusal.
 */
package com.calvira.sdk.callback;

/**
 * 用户权限授权回调
 */
public interface UserPermissionAuthCallBack {
    void onAuthSuccess();
}
