/*
 * A plain data holder with the ad app id and key plus one placement list per ad type; each
 * placement pairs the game's place name with the network's unit id.
 */
package com.calvira.sdk.base.ads;

import java.util.List;

/**
 * 广告初始化参数（来自页面服务开关的 topOn 配置）
 */
public class CalviRaAdsAdapterParameters {
    // 广告应用ID
    public String adAppId;
    // 广告应用key
    public String adAppKey;
    // 激励视频广告位
    public List<AdParameter> rewardAdParameter;
    // 横幅广告位
    public List<AdParameter> bannerAdParameter;
    // 插屏广告位
    public List<AdParameter> interstitialAdParameter;

    /**
     * 广告位：游戏使用的名称与广告平台的广告位ID
     */
    public static class AdParameter {
        public String placeName;
        public String adUnitId;
    }
}
