package com.calvira.sdk.base.ads;

/**
 * 广告回调
 */
public interface OnCalviRaAdsListener {

    // 广告加载成功
    void onLoadSuc(XJRewardItem item);

    // 广告加载失败
    void onLoadFailed(AdsException e);

    // 广告展示完成
    void onDisplaySuc(XJRewardItem item);

    // 广告展示失败
    void onDisplayFailed(AdsException e);

    // 广告关闭
    void onAdClose(XJRewardItem item);

    // 获得奖励
    void onAdReward(XJRewardItem item);
}
