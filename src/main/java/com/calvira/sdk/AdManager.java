/*
 * Singleton front for an optional ads adapter that is loaded by class name. init reads
 * SdkConfig.licenseConfig and either tears the adapter down or creates it once. When it creates
 * the adapter, it passes in the app id, the key and three ad unit lists parsed from JSON strings.
 * registerAds and showAds route each call by ad type to the adapter's load or show method. While
 * no adapter exists they only log, and loads also report error 40002 to the listener.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calvira.sdk.base.ads.AdsException;
import com.calvira.sdk.base.ads.CalviRaAdsAdapterParameters;
import com.calvira.sdk.base.ads.ICalviRaAdsAdapter;
import com.calvira.sdk.base.ads.OnCalviRaAdsListener;
import com.calvira.sdk.base.ads.XJAdPosition;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.Config;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告统一管理类
 */
public class AdManager extends ClassInstantiator {
    private static AdManager instance = new AdManager();

    // 广告适配器
    private ICalviRaAdsAdapter adsAdapter;

    private AdManager() {

    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * XJGame.onCreate calls this before the config is loaded, which does nothing; the call after
     * the config (ThirdPartyInitializer) loads the adapter when topOnStatus is 100, and destroys and
     * drops it otherwise.
     */
    public void init(Context context) {
        Config config = SdkConfig.licenseConfig;
        if (config == null || !"100".equals(config.topOnStatus)) {
            // Calls onDestroy on any existing adapter before the reference is dropped; with no
            // adapter this does nothing.
            destroy();
            adsAdapter = null;
            return;
        }
        // The adapter is created once and reused, so a later init re-initializes the same instance
        // with fresh parameters.
        if (adsAdapter == null) {
            adsAdapter = createInstance("com.calvira.sdk.ads.topon.XJAdsAdTopOnAdapter");
        }
        // If createInstance gives null, ads stay off: init logs and returns, and later calls
        // report the adapter as missing.
        if (adsAdapter == null) {
            LogManager.getLogger().e("请先接入广告支持库!");
            return;
        }
        CalviRaAdsAdapterParameters params = new CalviRaAdsAdapterParameters();
        params.adAppId = config.topOnAppId;
        params.adAppKey = config.topOnAppKey;
        params.rewardAdParameter = parseAdParameters(config.topOnRewardedUnits);
        params.bannerAdParameter = parseAdParameters(config.topOnBannerUnits);
        params.interstitialAdParameter = parseAdParameters(config.topOnInterstitialUnits);
        adsAdapter.initialize(params, context);
        LogManager.getLogger().log("广告初始化：sdkVersion = " + adsAdapter.getSdkVersion());
    }

    /**
     * 广告位配置为JSON数组：[{"placeName":"…","adUnitId":"…"}]
     */
    private List<CalviRaAdsAdapterParameters.AdParameter> parseAdParameters(String configJson) {
        // Null or empty text, JSON that parses to null, and malformed JSON all produce an empty
        // list, so the adapter never receives null.
        if (TextUtils.isEmpty(configJson)) {
            return new ArrayList<>();
        }
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // AdParameter objects rather than maps.
            Type listType = new TypeToken<List<CalviRaAdsAdapterParameters.AdParameter>>(){}.getType();
            List<CalviRaAdsAdapterParameters.AdParameter> list = new Gson().fromJson(configJson, listType);
            return list == null ? new ArrayList<>() : list;
        } catch (JsonSyntaxException e) {
            LogManager.getLogger().e("广告位配置解析失败：" + configJson);
            return new ArrayList<>();
        }
    }

    /**
     * 加载广告，结果回调给 listener
     */
    public void registerAds(Activity activity, XJAdType adType, String adName, OnCalviRaAdsListener listener) {
        // Without an adapter there is no load; a non-null listener gets onLoadFailed with code
        // 40002 instead.
        if (adsAdapter == null) {
            LogManager.getLogger().e("请先接入广告支持库!");
            if (listener != null) {
                listener.onLoadFailed(new AdsException(40002, "未发现广告功能，请检测是否集成了适配器aar以及页面服务开关"));
            }
            return;
        }
        // Every case passes null as the adapter's last argument. There is no default case, so any
        // other value is ignored, and a null adType throws NullPointerException at the switch.
        switch (adType) {
            case AD_TYPE_REWARDED:
                adsAdapter.loadRewardedAd(activity, adName, listener, null);
                break;
            case AD_TYPE_BANNER:
                adsAdapter.loadBannerAd(activity, adName, listener, null);
                break;
            case AD_TYPE_INTERSTITIAL:
                adsAdapter.loadInterstitialAd(activity, adName, listener, null);
                break;
        }
    }

    /**
     * 展示已加载的广告；横幅广告展示在 position 位置
     */
    public void showAds(Activity activity, XJAdType adType, String placeName, XJAdPosition position) {
        if (adsAdapter == null) {
            LogManager.getLogger().e("请先接入广告支持库!");
            return;
        }
        // Only the banner takes the position. Rewarded and interstitial ads show by place name
        // alone, and nobody is told when no adapter exists.
        switch (adType) {
            case AD_TYPE_REWARDED:
                adsAdapter.showRewardedAd(activity, placeName);
                break;
            case AD_TYPE_BANNER:
                adsAdapter.showBannerAd(activity, placeName, position);
                break;
            case AD_TYPE_INTERSTITIAL:
                adsAdapter.showInterstitialAd(activity, placeName);
                break;
        }
    }

    /**
     * Leaves adsAdapter set; only init clears it when ads are turned off.
     */
    public void destroy() {
        if (adsAdapter != null) {
            adsAdapter.onDestroy();
        }
    }
}
