package com.calvira.sdk.base.ads;

/*
 * 广告类型枚举
 */
public enum XJAdType {
    /**
     * 激励视频广告
     */
    AD_TYPE_REWARDED,

    /**
     * 横幅广告
     */
    AD_TYPE_BANNER,

    /**
     * 插屏广告
     */
    AD_TYPE_INTERSTITIAL
}
