/*
 * Holds the setupAppId and setupAppSecrect strings that a third-party login adapter is set up
 * with.
 */
package com.calvira.sdk.base.login;

/**
 * 三方登录配置（Config.wxLoginInfo 的 JSON）
 */
public class CalviRaLoginConfigInfo {
    public String setupAppId;
    public String setupAppSecrect;
}
