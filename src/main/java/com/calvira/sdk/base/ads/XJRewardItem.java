package com.calvira.sdk.base.ads;

/**
 * 广告信息（加载、展示、奖励回调中返回）
 */
public class XJRewardItem {
    // 广告位ID
    public String placementId;
    // 本次展示的收益
    public double amount;
    // eCPM
    public double ecpm;
    // 收益币种
    public String currency;
    // 广告类型
    public String type;
    // 广告平台
    public String networkPlatform;
}
