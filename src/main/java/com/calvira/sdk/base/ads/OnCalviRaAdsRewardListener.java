package com.calvira.sdk.base.ads;

/**
 * 广告奖励回调
 */
public interface OnCalviRaAdsRewardListener {

    // 获得奖励
    void onAdReward(XJRewardItem item);
}
