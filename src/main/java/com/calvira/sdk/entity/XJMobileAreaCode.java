package com.calvira.sdk.entity;

/**
 * 手机区号配置 (Config.mobileAreaCodes entries).
 */
public class XJMobileAreaCode {
}
