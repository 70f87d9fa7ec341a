package com.calvira.sdk.base.ads;

import android.app.Activity;
import android.content.Context;

/**
 * 广告适配器：由广告支持库实现，AdManager 按类名加载。
 */
public interface ICalviRaAdsAdapter {

    // 初始化广告SDK
    void initialize(CalviRaAdsAdapterParameters params, Context context);

    // 展示激励视频广告
    void showRewardedAd(Activity activity, String placeName);

    // 展示插屏广告
    void showInterstitialAd(Activity activity, String placeName);

    // 加载激励视频广告
    void loadRewardedAd(Activity activity, String placeName, OnCalviRaAdsListener listener,
                        OnCalviRaAdsRewardListener rewardListener);

    // 加载横幅广告
    void loadBannerAd(Activity activity, String placeName, OnCalviRaAdsListener listener,
                      OnCalviRaAdsRewardListener rewardListener);

    // 在页面的指定位置展示横幅广告
    void showBannerAd(Activity activity, String placeName, XJAdPosition position);

    // 隐藏横幅广告
    void hideBannerAd(String placeName);

    // 加载插屏广告
    void loadInterstitialAd(Activity activity, String placeName, OnCalviRaAdsListener listener,
                            OnCalviRaAdsRewardListener rewardListener);

    // 广告SDK版本
    String getSdkVersion();

    // 适配器版本
    String getAdapterVersion();

    // 销毁广告
    void onDestroy();
}
