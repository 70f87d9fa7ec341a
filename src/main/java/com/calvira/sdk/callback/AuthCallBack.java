package com.calvira.sdk.callback;

/**
 * SDK授权状态回调
 */
public interface AuthCallBack {

    /**
     * 授权验证成功
     */
    void onAuthSuccess();

    /**
     * 授权验证失败
     *
     * @param msg
     */
    void onAuthFailed(String msg);

    /**
     * 退出登录
     */
    void onLogout();

    /**
     * 埋点事件上报
     *
     * @param eventId
     * @param extInfo
     */
    void onTrackEvents(String eventId, String extInfo);
}
