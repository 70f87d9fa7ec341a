/*
 * Connects the host SDK's ad interface to the ATSDK for rewarded, interstitial and banner ads.
 * initialize must run first: it stores the parameters and context and starts the ATSDK, and every
 * load method looks up the ad unit for a place name in those parameters. Each load builds an ad
 * object, attaches a listener that turns ATSDK callbacks into OnCalviRaAdsListener calls carrying
 * XJRewardItem data, and caches the object by place name. The show methods then read that cache
 * and either show a ready ad or trigger a new load. Banner views are also placed into the activity
 * layout and torn down when replaced or on onDestroy.
 */
package com.calvira.sdk.ads.topon;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.calvira.sdk.base.ads.AdsException;
import com.calvira.sdk.base.ads.CommentUtil;
import com.calvira.sdk.base.ads.ICalviRaAdsAdapter;
import com.calvira.sdk.base.ads.OnCalviRaAdsListener;
import com.calvira.sdk.base.ads.OnCalviRaAdsRewardListener;
import com.calvira.sdk.base.ads.XJAdPosition;
import com.calvira.sdk.base.ads.XJAdsLogUtil;
import com.calvira.sdk.base.ads.XJRewardItem;
import com.calvira.sdk.base.ads.CalviRaAdsAdapterParameters;
import com.calvira.sdk.manager.UserInfoManager;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class XJAdsAdTopOnAdapter implements ICalviRaAdsAdapter {
    public static final String TAG = XJAdsAdTopOnAdapter.class.getSimpleName();
    private CalviRaAdsAdapterParameters mParameters;
    private Activity mActivity;
    private Context mContext;
    /**
     * The caches are keyed by place name, and loading the same place again replaces the entry.
     * Banners use a HashMap, while rewarded and interstitial ads use a Hashtable, whose methods
     * are synchronized.
     */
    private Map<String, ATBannerView> mBannerAds = new HashMap<>();
    private Map<String, ATRewardVideoAd> mRewardAds = new Hashtable<>();
    private Map<String, ATInterstitial> mInterstitialAds = new Hashtable<>();
    /**
     * Scenario id passed to entryAdScenario before every rewarded show attempt.
     */
    public static final String REWARD_VIDEO_AD_SCENARIO = "reward_video_ad_show_1";
    /**
     * Last place name passed to showBannerAd; onDestroy acts only on the banner stored under this
     * name.
     */
    private String placeName;

    public XJAdsAdTopOnAdapter() {
    }

    @Override
    public void initialize(CalviRaAdsAdapterParameters params, Context context) {
        mParameters = params;
        mContext = context;
        XJAdsLogUtil.log("SDKVersionName = " + ATSDK.getSDKVersionName());
        // adAppId and adAppKey come from the caller's parameters, and ATSDK.start is called only
        // after init.
        ATSDK.init(context, mParameters.adAppId, mParameters.adAppKey);

        ATSDK.start();
    }

    @Override
    public void showRewardedAd(Activity activity, String placeName) {
        // Overwritten on every call, so a rewarded ad is shown in the most recent activity.
        mActivity = activity;
        // Returns silently when nothing was loaded for placeName, so loadRewardedAd must run first
        // for that name.
        final ATRewardVideoAd currentRewardAd = mRewardAds.get(placeName);
        if (currentRewardAd == null) {
            return;
        }
        //入场景
        currentRewardAd.entryAdScenario(REWARD_VIDEO_AD_SCENARIO);
        // When the ad is not ready, this call shows nothing. It triggers a load whose
        // onRewardedVideoAdLoaded reports onLoadSuc, after which the caller has to call show
        // again.
        if (currentRewardAd.isAdReady()) {
            currentRewardAd.show(mActivity);
        } else {
            XJAdsLogUtil.log("ad is not load.");
            currentRewardAd.load();
        }
    }

    @Override
    public void showInterstitialAd(Activity activity, String name) {
        ATInterstitial currentInterstitialAd = mInterstitialAds.get(name);
        if (currentInterstitialAd == null) {
            return;
        }
        if (currentInterstitialAd.isAdReady()) {
            currentInterstitialAd.show(activity);
        } else {
            currentInterstitialAd.load();
        }
    }

    @Override
    public void loadRewardedAd(Activity activity, String placeName, OnCalviRaAdsListener mListener,
                               OnCalviRaAdsRewardListener onCalviRaAdsRewardListener) {
        // Before initialize, mParameters is null and the call returns without notifying the
        // listener.
        if (mParameters == null) {
            return;
        }
        List<CalviRaAdsAdapterParameters.AdParameter> adParameters = mParameters.rewardAdParameter;
        CalviRaAdsAdapterParameters.AdParameter currentParameter = null;
        // The loop does not break, so if several entries share a place name, the last one wins.
        for (CalviRaAdsAdapterParameters.AdParameter item : adParameters) {
            if (placeName.equals(item.placeName)) {
                currentParameter = item;
            }
        }
        if (currentParameter == null) {
            if (mListener != null) {
                // A missing configuration is reported through onDisplayFailed with code 40001, and
                // no ad object is created or cached.
                mListener.onDisplayFailed(new AdsException(40001, "页面服务开关未配置banner广告placeName：" + placeName));
            }
            return;
        }
        // Built with the context stored by initialize, not with the activity argument.
        ATRewardVideoAd rewardAd = new ATRewardVideoAd(mContext, currentParameter.adUnitId);
        // An effectively final copy, so the anonymous listener can read it.
        CalviRaAdsAdapterParameters.AdParameter finalCurrentParameter = currentParameter;
        rewardAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                XJAdsLogUtil.log("onRewardedVideoAdLoaded");
                XJRewardItem item = new XJRewardItem();
                item.placementId = finalCurrentParameter.adUnitId;
                if (mListener != null) {
                    mListener.onLoadSuc(item);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.i(TAG, " onRewardVideoAutoLoadFail:\n" + adError.getFullErrorInfo());
                if (mListener != null) {
                    mListener.onLoadFailed(new AdsException(40003, adError.getFullErrorInfo()));
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                XJAdsLogUtil.log("onRewardedVideoAdPlayStart:\n" + atAdInfo.toString());
                // Loading again as soon as playback starts prepares the next ad in this same
                // object, so a later showRewardedAd can find it ready.
                rewardAd.load();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                XJAdsLogUtil.log("onRewardedVideoAdPlayEnd:\n" + atAdInfo.toString());
                // toRewardItem fills revenue, eCPM, currency and network fields, while
                // onRewardedVideoAdLoaded sets only placementId.
                XJRewardItem item = toRewardItem(atAdInfo);
                if (mListener != null) {
                    mListener.onDisplaySuc(item);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                XJAdsLogUtil.log("onRewardedVideoAdPlayFailed:\n" + atAdInfo.toString());
                if (mListener != null) {
                    mListener.onDisplayFailed(new AdsException(40005, adError.getFullErrorInfo()));
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                XJAdsLogUtil.log("onRewardedVideoAdClosed:\n" + atAdInfo.toString());
                XJRewardItem item = toRewardItem(atAdInfo);
                if (mListener != null) {
                    mListener.onAdClose(item);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                XJAdsLogUtil.log("onRewardedVideoAdPlayClicked");
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                XJAdsLogUtil.log("onReward:\n" + atAdInfo.toString());
                XJRewardItem item = toRewardItem(atAdInfo);
                if (mListener != null) {
                    mListener.onAdReward(item);
                }
            }
        });
        Map<String, Object> extra = new HashMap<>();
        // user_id is the logged-in user's number, or an empty string when nobody is logged in. The
        // extras are set before load() so they go with this request.
        extra.put("user_id", UserInfoManager.isLoggedIn() ? UserInfoManager.getUserInfo().getUserNo() : "");
        extra.put("user_custom_data", "test_userdata_001");
        rewardAd.setLocalExtra(extra);
        rewardAd.load();
        // A second load for the same placeName replaces the earlier ad object in the map.
        mRewardAds.put(placeName, rewardAd);
    }

    @Override
    public void loadBannerAd(Activity activity, String placeName, OnCalviRaAdsListener mListener,
                             OnCalviRaAdsRewardListener onCalviRaAdsRewardListener) {
        if (mParameters == null) {
            return;
        }
        // initBannerAdView returns null when the place name is not configured, and the cache is
        // then left unchanged.
        ATBannerView bannerAdView = initBannerAdView(activity, placeName, mListener);
        if (bannerAdView != null) {
            // put returns the replaced view, which is detached from its parent and destroyed, so
            // only one banner per place name stays alive.
            ATBannerView oldBannerView = mBannerAds.put(placeName, bannerAdView);
            if (oldBannerView != null && oldBannerView.getParent() != null) {
                ((ViewGroup) oldBannerView.getParent()).removeView(oldBannerView);
            }
            if (oldBannerView != null) {
                oldBannerView.destroy();
            }
        }
    }

    @Override
    public void showBannerAd(Activity activity, String placeName, XJAdPosition position) {
        this.placeName = placeName;
        ATBannerView bannerView = mBannerAds.get(placeName);
        if (bannerView != null) {
            // A View can have only one parent, so it is detached before showInActivity adds it to
            // the activity again.
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            CommentUtil.showInActivity(activity, bannerView, position);
            // loadBannerAd only builds the view; the ad request happens here, after the view is
            // placed.
            bannerView.loadAd();
        }
    }

    @Override
    public void hideBannerAd(String placeName) {
    }


    @Override
    public void loadInterstitialAd(Activity activity, String placeName,
                                   OnCalviRaAdsListener mListener,
                                   OnCalviRaAdsRewardListener onCalviRaAdsRewardListener) {
        // Uses the same lookup as loadRewardedAd: the last matching entry wins, and an unknown
        // name ends with onDisplayFailed code 40001.
        List<CalviRaAdsAdapterParameters.AdParameter> adParameters = mParameters.interstitialAdParameter;
        CalviRaAdsAdapterParameters.AdParameter currentParameter = null;
        for (CalviRaAdsAdapterParameters.AdParameter item : adParameters) {
            if (placeName.equals(item.placeName)) {
                currentParameter = item;
            }
        }
        if (currentParameter == null) {
            if (mListener != null) {
                mListener.onDisplayFailed(new AdsException(40001, "页面服务开关未配置banner广告placeName：" + placeName));
            }
            return;
        }
        CalviRaAdsAdapterParameters.AdParameter finalCurrentParameter = currentParameter;
        // The interstitial uses the activity argument as its context and is cached before load is
        // called.
        ATInterstitial interstitialAd = new ATInterstitial(activity, currentParameter.adUnitId);
        mInterstitialAds.put(placeName, interstitialAd);
        interstitialAd.load();
        interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                if (mListener != null) {
                    XJRewardItem item = new XJRewardItem();
                    item.placementId = finalCurrentParameter.adUnitId;
                    mListener.onLoadSuc(item);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.e(TAG, "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
                if (mListener != null) {
                    mListener.onLoadFailed(new AdsException(40004, adError.getFullErrorInfo()));
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                if (interstitialAd != null) {
                    // Showing an interstitial starts loading the next one into the same object,
                    // and onInterstitialAdVideoStart does the same.
                    interstitialAd.load();//预加载
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                XJAdsLogUtil.log("onInterstitialAdClose:\n" + atAdInfo.toString());
                XJRewardItem item = toRewardItem(atAdInfo);
                if (mListener != null) {
                    mListener.onAdClose(item);
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                if (interstitialAd != null) {
                    interstitialAd.load();//预加载
                }
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                XJRewardItem item = toRewardItem(atAdInfo);
                if (mListener != null) {
                    // Video end counts as both a successful display and a reward. The separate
                    // reward listener, when given, receives the same item.
                    mListener.onDisplaySuc(item);
                    mListener.onAdReward(item);
                }
                if (onCalviRaAdsRewardListener != null) {
                    onCalviRaAdsRewardListener.onAdReward(item);
                }
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.e(TAG, "onInterstitialAdVideoError:" + adError.getFullErrorInfo());
                if (mListener != null) {
                    mListener.onDisplayFailed(new AdsException(40005, adError.getFullErrorInfo()));
                }
            }
        });
    }

    /**
     * Copies ATAdInfo into a new XJRewardItem; amount is the publisher revenue, and both type and
     * networkPlatform receive the ad network type.
     */
    private XJRewardItem toRewardItem(ATAdInfo atAdInfo) {
        XJRewardItem item = new XJRewardItem();
        item.amount = atAdInfo.getPublisherRevenue();
        item.ecpm = atAdInfo.getEcpm();
        item.currency = atAdInfo.getCurrency();
        item.type = atAdInfo.getAdNetworkType();
        item.placementId = atAdInfo.getNetworkPlacementId();
        item.networkPlatform = atAdInfo.getAdNetworkType();
        return item;
    }

    @Override
    public String getSdkVersion() {
        return ATSDK.getSDKVersionName();
    }

    @Override
    public String getAdapterVersion() {
        // No adapter version is reported; the result is always an empty string.
        return "";
    }

    @Override
    public void onDestroy() {
        // Only the banner cached under the last shown place name is detached and destroyed. If
        // showBannerAd never ran, placeName is null, and HashMap.containsKey(null) returns false
        // unless a null key was stored.
        if (!mBannerAds.containsKey(placeName)) {
            return;
        }
        ATBannerView atBannerView = mBannerAds.get(placeName);
        System.out.println("placeName = " + placeName);
        if (atBannerView != null && atBannerView.getParent() != null) {
            ((ViewGroup) atBannerView.getParent()).removeView(atBannerView);
        }
        if (atBannerView != null) {
            atBannerView.destroy();
        }
    }

    private ATBannerView initBannerAdView(Activity activity, String name,
                                          OnCalviRaAdsListener mListener) {
        // A null bannerAdParameter list is accepted here and treated the same as an unconfigured
        // name.
        List<CalviRaAdsAdapterParameters.AdParameter> adParameters = mParameters.bannerAdParameter;
        CalviRaAdsAdapterParameters.AdParameter currentParameter = null;
        if (adParameters != null) {
            for (CalviRaAdsAdapterParameters.AdParameter item : adParameters) {
                if (name.equals(item.placeName)) {
                    currentParameter = item;
                }
            }
        }
        if (currentParameter == null) {
            if (mListener != null) {
                mListener.onDisplayFailed(new AdsException(40001, "页面服务开关未配置banner广告position：" + name));
            }
            return null;
        }
        // The view is built on the activity, and setPlacementId ties it to the configured ad unit.
        ATBannerView atBannerView = new ATBannerView(activity);
        atBannerView.setPlacementId(currentParameter.adUnitId);
        atBannerView.setVisibility(View.VISIBLE);
        atBannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onDeeplinkCallback(boolean isRefresh, ATAdInfo atAdInfo, boolean isSuccess) {
                Log.i(TAG, "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + isSuccess);
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
                Log.i(TAG, "onDownloadConfirm:" + atAdInfo.toString() + " networkConfirmInfo:" + atNetworkConfirmInfo);
            }

            @Override
            public void onBannerLoaded() {
                Log.i(TAG, "onBannerLoaded");
                if (mListener != null) {
                    // A successful banner load passes an empty XJRewardItem, with no placement or
                    // revenue data.
                    mListener.onLoadSuc(new XJRewardItem());
                }
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.i(TAG, "onBannerFailed: " + adError.getFullErrorInfo());
                if (mListener != null) {
                    mListener.onLoadFailed(new AdsException(40004, adError.getFullErrorInfo()));
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                Log.i(TAG, "onBannerClicked:" + atAdInfo.toString());
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                Log.i(TAG, "onBannerShow:" + atAdInfo.toString());
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                Log.i(TAG, "onBannerClose:" + atAdInfo.toString());
                // On close the view detaches itself before onAdClose is reported, but it stays in
                // mBannerAds until it is replaced or destroyed.
                if (atBannerView != null && atBannerView.getParent() != null) {
                    ((ViewGroup) atBannerView.getParent()).removeView(atBannerView);
                }
                XJRewardItem item = toRewardItem(atAdInfo);
                if (mListener != null) {
                    mListener.onAdClose(item);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                Log.i(TAG, "onBannerAutoRefreshed:" + atAdInfo.toString());
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.i(TAG, "onBannerAutoRefreshFail: " + adError.getFullErrorInfo());
            }
        });

        // The view fills its parent in both directions with a transparent background, and both are
        // set before it is ever attached.
        atBannerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        atBannerView.setBackgroundColor(activity.getColor(android.R.color.transparent));


        return atBannerView;
    }
}
