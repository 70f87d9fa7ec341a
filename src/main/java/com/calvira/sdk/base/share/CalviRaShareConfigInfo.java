package com.calvira.sdk.base.share;

/**
 * 分享平台配置（页面服务开关 gameShareList 中的一项）
 */
public class CalviRaShareConfigInfo {
    // 分享平台，XJSharePlatform 的 type，如 "1001"
    public String sharingPlatform;
}
