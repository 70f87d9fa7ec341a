package com.calvira.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.GDTAction;
import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.beforelogin.ForceUpdateDialog;
import com.calvira.sdk.dialog.beforelogin.TapUpdateDialog;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.tracking.sdk.XJTracking;
import com.calvira.sdk.tracking.sdk.CalviRaInitParam;
import com.calvira.sdk.util.common.FileUtil;
import com.calvira.sdk.util.common.LogUtil;

import org.json.JSONObject;

/**
 * 描述：三方SDK初始化处理类
 */
public class ThirdPartyInitializer {

    private static final String TAG = "d0";

    private Context context;

    public ThirdPartyInitializer(Context context) {
        this.context = context;
    }

    private void checkGismStatus(Application application) {
        //G-ism 检查状态
        "100".equals(SdkConfig.licenseConfig.gismStatisticsStatus);
    }

    /**
     * Starts each third-party SDK whose key or switch is set in SdkConfig.licenseConfig, so
     * licenseConfig must be loaded first. Several SDKs read or fill the shared SdkConfig.oaid, so
     * their order matters.
     */
    public void initThirdPartySdks(Application application) {
        LogManager.getLogger().warnTagged(TAG, " 开始解析页面服务开关数据");

        // Only a non-empty app key turns this SDK on; the status field is logged but never
        // checked.
        boolean b = TextUtils.isEmpty(SdkConfig.licenseConfig.hotCloudStatisticsStatusAndroidAppKey);
        if (!b) {
            LogManager.getLogger().warn("热云：已开---------------");
            LogManager.getLogger(false).warnTagged(TAG, " 热云开关 = " + SdkConfig.licenseConfig.hotCloudStatisticsStatus
                    + ", key = " + SdkConfig.licenseConfig.hotCloudStatisticsStatusAndroidAppKey
                    + ", introduction = " + SdkConfig.channelName);
            // The channel id passed is the literal "_default_", not SdkConfig.channelName.
            initHotCloud(application, "_default_");
        }

        b = TextUtils.isEmpty(SdkConfig.licenseConfig.solarEngineAppkey);
        if (!b) {
            LogManager.getLogger().warn("热力：已开---------------");
            LogManager.getLogger(false).warnTagged(TAG, " 热力开关 = " + SdkConfig.licenseConfig.solarEngineStatus
                    + ", key = " + SdkConfig.licenseConfig.solarEngineAppkey
                    + ", introduction = " + SdkConfig.channelName);
            initSolarEngine(application, "_default_");
        }

        // Tracking cloud also starts when the burying-point service is open, even if its own
        // status is not "100". That status is passed on as the last init argument instead.
        if ("100".equals(SdkConfig.licenseConfig.trackingcloudStatus) || OrderService.ServiceHolder.getInstance().isOpen()) {

            if ("100".equals(SdkConfig.licenseConfig.trackingcloudStatus)) {
                LogManager.getLogger().warn("心迹云：已开---------------");
            }
            String channelId = SdkConfig.licenseConfig.trackingcloudStatusChannelId;
            String appId = SdkConfig.licenseConfig.trackingcloudStatusAppId;
            String appSecret = SdkConfig.licenseConfig.trackingcloudStatusAppSecret;
            String baseUrl = SdkConfig.licenseConfig.trackingcloudStatusUrl;

            LogManager.getLogger(false).warn(" 心迹云开关 = " + SdkConfig.licenseConfig.trackingcloudStatus + ", channelId = " + channelId
                    + ", appId = " + appId
                    + ", appSecret = " + "***"
                    + ", baseUrl = " + baseUrl
                    + ", introduction = " + SdkConfig.channelName);

            LogUtil.debugM(TAG, " 心迹云开关 = " + SdkConfig.licenseConfig.trackingcloudStatus + ", channelId = " + channelId
                    + ", appId = " + appId
                    + ", appSecret = " + "***"
                    + ", baseUrl = " + baseUrl
                    + ", introduction = " + SdkConfig.channelName);

            initTrackingCloud(application, appId, channelId, appSecret, baseUrl, SdkConfig.channelName);
        }

        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        if (OrderService.ServiceHolder.getInstance().isOpen()) {
            LogManager.getLogger().warn("埋点：已开---------------");
            // The flag defaults to true, so initialize() runs once per install. It is stored as
            // false before the call, so an initialize() that throws is not retried on later
            // launches.
            if (preferenceStore.getBoolean("isFirstBuryingPoint", true)) {
                preferenceStore.putBoolean("isFirstBuryingPoint", false);
                OrderService.ServiceHolder.getInstance().initialize();
            }
        } else {
            LogManager.getLogger().warn("埋点：关闭---------------");
        }
        //初始化版本更新
        if (!TextUtils.isEmpty(SdkConfig.licenseConfig.sdkVersionStatus)){
            // Forced update needs both status "100" and a non-empty URL. Both dialogs need a
            // current activity from ActivityStackManager; a null one throws NullPointerException
            // here.
            if ("100".equals(SdkConfig.licenseConfig.sdkVersionStatus)
                    && !TextUtils.isEmpty(SdkConfig.licenseConfig.sdkVersionUrl)) {
                ForceUpdateDialog.newInstance().show(ActivityStackManager.getInstance().getActivity().getFragmentManager());
            }
        }
        if ("100".equals(SdkConfig.licenseConfig.sdkVersionTapStatus)){
            TapUpdateDialog.newInstance().show(ActivityStackManager.getInstance().getActivity().getFragmentManager());
        }

        //初始化头条区域
        if ("100".equals(SdkConfig.licenseConfig.toutiaoStatisticsStatus)) {
            InitConfig config = new InitConfig(SdkConfig.licenseConfig.toutiaoStatisticsStatusAid, "toutiao" + SdkConfig.channelName + "_add_activce");
            config.setAppName(SdkConfig.licenseConfig.toutiaoStatisticsStatusAppName);
            config.setUriConfig(0);
            config.setAutoTrackEnabled(LogManager.getLogger(false).isOpen());
            config.setLogEnable(LogManager.getLogger(false).isOpen());
            AppLog.setEncryptAndCompress(true);
            config.setEnablePlay(true);
            BDConvert bdConvert = BDConvert.getInstance();
            bdConvert.init(context, AppLog.getInstance());
            // While licensing is pending, IMEI, MAC and Android ID collection stay off.
            if (SdkConfig.isLicensingPending()) {
                config.setImeiEnable(false);
                config.setMacEnable(false);
                config.setAndroidIdEnabled(false);
            } else {
                config.setImeiEnable(true);
                config.setMacEnable(true);
                config.setAndroidIdEnabled(true);
            }
            // When this branch runs, context must be an Activity, or the cast throws
            // ClassCastException.
            AppLog.init(context, config, (Activity) context);
            LogManager.getLogger().warn("头条开关：已开---------------");
            LogManager.getLogger(false).warn("头条初始化成功！ INTRODUCTION=toutiao" + SdkConfig.channelName + " appId=" + SdkConfig.licenseConfig.toutiaoStatisticsStatusAid);
            AppLog.setOaidObserver(new IOaidObserver() {
                @Override
                public void onOaidLoaded(IOaidObserver.Oaid oaid) {
                    LogManager.getLogger().warn("头条初始化 oaid :" + oaid.id);
                    // An OAID already set by another SDK is kept; only an empty value is filled.
                    if (TextUtils.isEmpty(SdkConfig.oaid)) {
                        SdkConfig.oaid = oaid.id;
                    }
                    if (isAgreementAccepted()) {
                        SdkConfig.oaid = "";
                    }
                }
            });
        }

        if ("100".equals(SdkConfig.licenseConfig.baiduStreamStatus)) {
            try {
                LogManager.getLogger().warn("百度服务开关：已开---------------");

                // Reads SdkConfig.oaid as it stands now. An OAID that a callback fills in later
                // does not reach BaiduAction.
                BaiduAction.setOaid(SdkConfig.oaid);
                // The catch also covers a missing or non-numeric interval string.
                BaiduAction.setActivateInterval(application, Integer.parseInt(SdkConfig.licenseConfig.baiduStreamStatusDefaultInterval)); //设置激活间隔
                BaiduAction.setPrivacyStatus(1); //设置隐私许可状态
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        //初始化快手
        if ("100".equals(SdkConfig.licenseConfig.kuaiShouStatus)) {
            LogManager.getLogger().warn("快手：已开---------------");
            LogManager.getLogger(false).warn("快手：AppId:" + SdkConfig.licenseConfig.kuaiShouAppId
                    + "  appName=" + SdkConfig.licenseConfig.kuaiShouAppName
                    + "   app_channel=" + SdkConfig.licenseConfig.kuaiShouAppChannel);
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(SdkConfig.licenseConfig.kuaiShouAppId)
                    .setAppName(SdkConfig.licenseConfig.kuaiShouAppName)
                    .setAppChannel(SdkConfig.licenseConfig.kuaiShouAppChannel)
                    .setEnableDebug(LogManager.getLogger(false).isOpen())
                    .build());
            TurboAgent.registerOAIDListener(context, new OAIDListener() {
                @Override
                public void OnOAIDValid(String oaid) {
                    // As with Toutiao, the first SDK to report an OAID wins.
                    if (TextUtils.isEmpty(SdkConfig.oaid)) {
                        SdkConfig.oaid = oaid;
                    }
                    LogManager.getLogger().info("OAID", "快手-OAID = " + oaid);
                }
            });

        }
        //初始化广点通
        initGuangDianTong(application);
        //G-ism
        checkGismStatus(application);

        // These two start on every call, whatever the switches say.
        AdManager.getInstance().init(context);

        ModuleDispatcher.getInstance().init(context);
    }

    /**
     * True only when agreement status is "100" and licensing is not skipped.
     */
    private boolean isAgreementAccepted() {
        return "100".equals(SdkConfig.licenseConfig.licensingAgreementStatus) && !SdkConfig.isSkipLicensing;
    }

    private void initGuangDianTong(Application application) {
        if ("100".equals(SdkConfig.licenseConfig.guangDianTongStatisticsStatus)) {
            GDTAction.init(application,
                    SdkConfig.licenseConfig.guangDianTongActionSetId,
                    SdkConfig.licenseConfig.guangDianTongAppSecretKey);
            GDTAction.start();
        }
    }

    private static void initHotCloud(Application application, String channelName) {
        Tracking.setDebugMode(LogManager.getLogger(false).isOpen());
        InitParameters initParameters = new InitParameters();
        initParameters.appKey = SdkConfig.licenseConfig.hotCloudStatisticsStatusAndroidAppKey;
        initParameters.channelId = channelName; // channelid 渠道号
        /*
         * 第一个入参是全局的Context
         * 第二个入参包含app_key和channelid
         */
        Tracking.initWithKeyAndChannelId(application, initParameters);
    }

    /**
     * Needs both baiduAppKey and baiduSecretKey in the manifest meta-data. If either is absent or
     * empty, it returns without initializing.
     */
    public static void initBaidu(Context context) {
        LogManager.getLogger().warn("initBaidu application = " + context);
        LogManager.getLogger().warn("baidu init");
        boolean que = FileUtil.getMetaKeyCheck(context, "baiduAppKey");
        if (!que) {
            return;
        }
        que = FileUtil.getMetaKeyCheck(context, "baiduSecretKey");
        if (!que) {
            return;
        }
        String appKey = FileUtil.getMetaByKey(context, "baiduAppKey");
        String appSecretKey = FileUtil.getMetaByKey(context, "baiduSecretKey");

        LogManager.getLogger(false).warnTagged("baidu==", "appKey: " + appKey + "   appSecretKey:" + "***");
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecretKey)) {
            // 停止基于Clip的回传方式，在初始化之前调用
            BaiduAction.enableClip(false);
            BaiduAction.disenableMiit(true);

            BaiduAction.setPrintLog(LogManager.getLogger(false).isOpen());
            // appKey must be numeric. Long.parseLong throws NumberFormatException otherwise, and
            // nothing here catches it.
            BaiduAction.init(context, Long.parseLong(appKey), appSecretKey);
            SdkConfig.isRooted = true;
        }
    }

    private static void initTrackingCloud(Application appContext, String appId, String channelId, String appSecret, String baseUrl, String introduction) {
        LogManager.getLogger().log("initXJTracking appContext = " + appContext + ", channelId = " + channelId
                + ", appId = " + appId
                + ", appSecret = " + "***"
                + ", baseUrl = " + baseUrl
                + ", introduction = " + introduction);
        LogUtil.debugM(TAG, "appContext = " + appContext + ", channelId = " + channelId
                + ", appId = " + appId
                + ", appSecret = " + "***"
                + ", baseUrl = " + baseUrl
                + ", introduction = " + introduction);
        // Failures are printed and swallowed, so one failing tracker does not stop the other SDKs.
        try {
            CalviRaInitParam initParam = new CalviRaInitParam();
            initParam.appKey = appId;
            initParam.appSecret = appSecret;
            initParam.channelId = channelId;

            // A known OAID is passed directly. Otherwise the tracker gets the asset file and
            // library names so it can obtain one itself.
            if (!TextUtils.isEmpty(SdkConfig.oaid)) {
                initParam.oaid = SdkConfig.oaid;
            } else {
                initParam.assetFileName = SdkConfig.assetFileName;
                initParam.oaidLibraryString = SdkConfig.oaidLibraryName;
            }

            // 初始化SDK X-Tracking 心迹云
            XJTracking.initWithKeyAndChannelId(appContext, baseUrl, initParam, introduction,
                    "100".equals(SdkConfig.licenseConfig.trackingcloudStatus));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initSolarEngine(final Application application, String channelName) {
        SolarEngineConfig.Builder configBuilder = new SolarEngineConfig.Builder();
        if (LogManager.getLogger().isOpen()) {
            configBuilder.logEnabled();
            configBuilder.isDebugModel = true;
        }
        // OAID, IMEI and Android ID are enabled here without checking isLicensingPending.
        configBuilder.isOAIDEnabled = true;
        configBuilder.isImeiEnabled = true;
        configBuilder.isAndroidIDEnabled = true;
        SolarEngineConfig sdkConfig = configBuilder.build();
        sdkConfig.setOnAttributionListener(new OnAttributionListener() {
            @Override
            public void onAttributionSuccess(JSONObject attribution) {
                LogManager.getLogger().verbose(TAG, "热力 onAttributionSuccess");
                LogManager.getLogger(false).verbose(TAG, "热力 onAttributionSuccess( attribution [{0}])", attribution.toString());
            }

            @Override
            public void onAttributionFail(int errCode) {
                LogManager.getLogger().infoFormatted(TAG, "热力 onAttributionFail( errorCode [{0}])", errCode);
            }
        });
        SolarEngineManager.getInstance().initialize(
                application,
                SdkConfig.licenseConfig.solarEngineAppkey,
                sdkConfig,
                new OnInitializationCallback() {
                    @Override
                    public void onInitializationCompleted(int resultCode) {
                        // A resultCode of 0 means success; any other value is logged as the
                        // failure code.
                        if (resultCode == 0) {
                            LogManager.getLogger().infoFormatted(TAG, "热力 onInitializationCompleted 成功");
                        } else {
                            LogManager.getLogger().infoFormatted(TAG, "热力 onInitializationCompleted 失败 code [{0}]", resultCode);
                        }
                    }
                });
    }
}
