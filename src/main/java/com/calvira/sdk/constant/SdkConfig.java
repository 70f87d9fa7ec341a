/*
 * Keeps SDK-wide runtime state in mutable static fields, which are filled in stages. initialize
 * reads the game's ext-info map and the loaded platform config. initDeviceInfo then collects
 * device identifiers, and the OAID may arrive later through an async callback. isLicensingPending
 * gates the collection of real IMEI, Android ID and MAC on licenseConfig's agreement status, so
 * while licenseConfig is null only the virtual IMEI and guid are set. getShareInfo lazily builds a
 * cache from platform code to share config out of licenseConfig.gameShareList.
 */
package com.calvira.sdk.constant;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.taptap.services.update.download.OkDownloadProvider;
import com.calvira.sdk.ConfigJsonParser;
import com.calvira.sdk.LogManager;
import com.calvira.sdk.PreferenceStore;
import com.calvira.sdk.TripleDesCipher;
import com.calvira.sdk.XJConfigLoader;
import com.calvira.sdk.base.share.XJSharePlatform;
import com.calvira.sdk.base.share.CalviRaShareConfigInfo;
import com.calvira.sdk.baseutil.jni.EmulatorDetectUtil;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.XJConfigParam;
import com.calvira.sdk.entity.type.XJPlatformType;
import com.calvira.sdk.exception.BaseXJException;
import com.calvira.sdk.manager.CallBackManager;
import com.calvira.sdk.tracking.sdk.GetOAIDHelperNew;
import com.calvira.sdk.tracking.sdk.OnGetOAIResultListener;
import com.calvira.sdk.util.ChannelResolver;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.FileUtil;
import com.calvira.sdk.util.common.TelephoneUtil;
import com.calvira.sdk.util.common.demo.TestUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SdkConfig {

    public static boolean isLogEnabled = true;

    public static boolean isDebug = false;

    public static boolean isTestMode = false;

    public static final boolean isReleaseBuild = true;

    /**
     * A null value makes isLicensingPending return true, and it also makes loadShareConfig load
     * nothing.
     */
    public static Config licenseConfig;

    /**
     * When non-empty, this replaces whatever channel ChannelResolver returns inside
     * resolveChannel.
     */
    private static String testChannelOverride;


    public static String appSecret;

    public static String payUrl;

    public static String xjAppSecret;

    public static XJPlatformType platformType = XJPlatformType.XJ_PLATFORM_TYPE_HF;
    public static String sdkVersion = "1.9.3";

    public static String gameVersionCode = "";

    public static boolean isFullScreen = true;

    public static int screenOrientation = Configuration.ORIENTATION_LANDSCAPE;

    public static String productId = "";
    public static String gameId = "";
    public static String gameRoleJson = "";
    public static String guid = "";
    public static String virtualImei = "";
    public static String userIdentity = "";
    public static String systemId = "";
    public static String unionPid = "";
    private static String sdkVersionCode = "";
    public static String prefix = "";
    public static String channelName = "";
    public static String packageName = "";
    public static String gameToken = "";
    public static boolean isBaiduInitialized = false;
    public static String rootWarningMessage = "该游戏不支持root权限！";
    public static String customerServiceQq = "客服QQ：123456789";
    public static String userPhone = "";
    public static String userEmail = "";
    public static String gameRoleId = "";
    public static String sdkChannelId = "101";
    public static int gameSpeed = 1;
    public static String oaid = "";
    public static String imei = "";
    public static String androidId = "";
    public static String macAddress = "";
    public static String androidIdFallback = "";
    public static String assetFileName = "";
    public static String oaidLibraryName = "";
    public static String gameName = "";
    public static boolean isEmulator = false;

    /**
     * While true, isLicensingPending returns false for any non-null licenseConfig, even one whose
     * status is "100".
     */
    public static boolean isSkipLicensing = true;

    public static boolean isAutoInit = true;

    public static int startedActivityCount = 0;

    public static boolean isAppInForeground = true;

    public static String sdkBuild = "";

    //分享平台类型到分享配置的缓存
    private static Map<Integer, CalviRaShareConfigInfo> shareConfigMap = new HashMap<>();

    /**
     * The meta-data value is cached after the first read. An empty result is read again on the
     * next call because of the isEmpty check.
     */
    public static String getSdkVersionCode(Context context) {
        if (TextUtils.isEmpty(sdkVersionCode)) {
            sdkVersionCode = FileUtil.getMetaByKey(context, "xjSdkVersionCode");
        }
        return sdkVersionCode;
    }

    public static long connectTimeoutSeconds = 30;
    public static long readTimeoutSeconds = 30;
    public static long writeTimeoutSeconds = 30;

    private static String logTag = "c";

    /**
     * A BaseXJException is rethrown as a RuntimeException, which initialize catches and reports
     * through onAuthFailed.
     */
    private static String resolveChannel(Context context, String channel) {
        try {
            String resolvedChannel = ChannelResolver.resolveChannel(context, channel);
            LogManager.getLogger(true).log("当前使用的渠道号：" + resolvedChannel);
            if (!TextUtils.isEmpty(testChannelOverride)) {
                resolvedChannel = testChannelOverride;
                LogManager.getLogger(false).log("警告" + "**************************************" + "当前使用测试渠道号：" + resolvedChannel);
            }
            return resolvedChannel;
        } catch (BaseXJException e) {
            LogManager.getLogger(true).logFormat(logTag, " initIntroduction：[{0}]", e.getMessage());
            throw new RuntimeException(e);
        }

    }

    /**
     * The virtual IMEI is assigned first so that imei always has a value before consent. guid
     * depends on productId, so initialize should run before this method. The OAID may still be
     * empty when this returns, because initOaid can finish asynchronously.
     */
    public static void initDeviceInfo(Context context) {
        virtualImei = TelephoneUtil.getVirtualIMEI(context);
        imei = virtualImei;
        guid = TelephoneUtil.getGuid(context, productId);
        //oaid处理流程
        initOaid(context);
        // While licensing is pending, imei keeps the virtual value and androidId and macAddress
        // are left as they were.
        boolean licensingPending = isLicensingPending();
        if (!licensingPending) {
            LogManager.getLogger().log("已同意申请设备信息权限，开始获取设备信息");
            //ime 获取
            imei = TelephoneUtil.getIMEI(context);
            androidIdFallback = TelephoneUtil.getAndroidId(context);
            androidId = TelephoneUtil.getAndroidId(context);
            //mac 地址
            macAddress = TelephoneUtil.getLocalMacAddress(context);
        }

    }


    /**
     * The order matters. initGameParams sets productId and gameId. initOaidFromParams fills
     * assetFileName, oaidLibraryName and any external oaid, which initOaid reads later in
     * initDeviceInfo. Any exception stops the sequence part way through: fields assigned before
     * the failure stay set, and the error goes to onAuthFailed if an auth callback is registered.
     */
    public static void initialize(Context context, HashMap<String, String> extInfo) {
        try {
            TestUtils.releaseTest(context);
            initGameParams(extInfo);
            XJConfigParam configParam = XJConfigLoader.loadConfigParam(context, platformType);
            ApiConstants.apiUrl = configParam.apiUrl;
            initOaidFromParams(context, extInfo);
            systemId = configParam.systemId;
            prefix = configParam.perfix;
            // If channel resolution throws, sdkVersion, gameVersionCode, packageName, sdkBuild and
            // isEmulator keep their previous values.
            channelName = resolveChannel(context, configParam.introduction);

            sdkVersion = XJGame.getSDKVersion();
            gameVersionCode = TelephoneUtil.getGameVersionCode(context);
            //包名
            packageName = context.getPackageName();
            // sdkBuild becomes the fixed string "230039", no matter what is in the config.
            sdkBuild = String.valueOf(230039);
            isEmulator = EmulatorDetectUtil.isEmulator(context);
            LogManager.getLogger().log(isEmulator ? "当前设备是模拟器" : "当前设备不是模拟器");
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.getLogger().e("授权时初始化数据失败：" + e.getMessage());
            if (CallBackManager.getInstance().getAuthCallBack() != null) {
                CallBackManager.getInstance().getAuthCallBack().onAuthFailed("授权时初始化数据失败：" + e.getMessage());
            }
        }
    }

    /**
     * Example cases: licenseConfig null gives true. Status "100" with isSkipLicensing false gives
     * true. Status "100" with isSkipLicensing true (the default) gives false. Any other status
     * gives false.
     */
    public static boolean isLicensingPending() {
        if (licenseConfig == null) {
            return true;
        }
        boolean isPendingAgreement = "100".equals(licenseConfig.licensingAgreementStatus) && !isSkipLicensing;
        return isPendingAgreement;
    }

    /**
     * HashMap.get returns null for absent keys, so the two names may become null. A null or empty
     * oaid leaves the existing value untouched.
     */
    private static void initOaidFromParams(Context context, HashMap<String, String> extInfo) {
        assetFileName = extInfo.get("assetFileName");
        oaidLibraryName = extInfo.get("oaidLibraryString");

        String externalOaid = extInfo.get("oaid");
        if (!TextUtils.isEmpty(externalOaid)) {
            oaid = externalOaid;
            LogManager.getLogger(true).log("获取OAID成功，获取到外部传入的oaid：" + externalOaid);
        }
    }

    /**
     * A missing or unparseable fullScreen value becomes false, since Boolean.parseBoolean is true
     * only for "true" in any case. With sdkKey, the decrypted text is split on "_", so "P1_G9"
     * gives productId "P1" and gameId "G9". Text with no "_" throws
     * ArrayIndexOutOfBoundsException, which initialize catches.
     */
    private static void initGameParams(HashMap<String, String> extInfo) {
        boolean fullScreen = Boolean.parseBoolean(extInfo.get("fullScreen"));
        //是否存在sdk 加密的参数
        if (extInfo.containsKey("sdkKey")) {
            String key = extInfo.get("sdkKey");
            String gen = TripleDesCipher.decrypt(key);
            String[] splitList = gen.split("_");
            //productid
            productId = splitList[0];
            gameId = splitList[1];
        } else {
            productId = extInfo.get("pid");
            gameId = extInfo.get("gameid");
        }
        LogManager.getLogger().log(logTag + " [ :" + productId + " ; " + gameId + " ]");
        String gname = extInfo.get("gameName");
        //联运id
        unionPid = extInfo.get("unionPid");
        isFullScreen = fullScreen;
        // The orientation is read from OkDownloadProvider's static context rather than from a
        // passed-in context, and it overwrites the landscape default.
        screenOrientation = OkDownloadProvider.context.getResources().getConfiguration().orientation;
        LogManager.getLogger().d("当前横竖屏：" + screenOrientation);
        gameName = gname;
    }

    /**
     * The OAID source is chosen in priority order: a value already set from ext-info, then the
     * stored preference, then the async helper. Only the last case runs the callback, which may
     * fire after initDeviceInfo returns.
     */
    private static void initOaid(Context context) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        if (TextUtils.isEmpty(oaid) && !TextUtils.isEmpty(preferenceStore.getString("oaid"))) {
            oaid = preferenceStore.getString("oaid");
            LogManager.getLogger(true).log("获取sp的OAID成功：" + oaid);
        }
        if (TextUtils.isEmpty(oaid)) {
            GetOAIDHelperNew getOAIDHelperNew = new GetOAIDHelperNew(assetFileName, oaidLibraryName);
            getOAIDHelperNew.getOAID(context, new OnGetOAIResultListener() {
                @Override
                public void onGetODIDResult(String oaId, boolean isSuccess) {
                    // oaid takes whatever the helper delivers, regardless of isSuccess. Only a
                    // non-empty value is persisted, so the helper runs again on a later start
                    // until one succeeds.
                    oaid = oaId;
                    LogManager.getLogger(true).log("获取OAID成功：" + oaId);
                    // the IMEI only with the player's consent, as in initDeviceInfo
                    if (!isLicensingPending()) {
                        // After consent, the virtual IMEI set in initDeviceInfo is replaced by the
                        // real one at the moment the OAID arrives.
                        imei = TelephoneUtil.getIMEI(context);
                    }
                    if (!TextUtils.isEmpty(oaid)) {
                        preferenceStore.putString("oaid", oaid);
                    }
                }
            });
        }
    }

    /**
     * 获取分享配置数据
     *
     * @param platform
     * @return
     */
    public static CalviRaShareConfigInfo getShareInfo(XJSharePlatform platform) {
        // The cache is built on first use and rebuilt on any call that finds it empty. With no
        // licenseConfig or no share list, each call tries again and returns null.
        if (shareConfigMap.isEmpty()) {
            loadShareConfig();
        }
        // Platforms missing from the config give null, so callers must handle a missing share
        // setup.
        if (shareConfigMap.containsKey(platform.getType())) {
            return shareConfigMap.get(platform.getType());
        } else {
            return null;
        }
    }

    /**
     * Entries are added without clearing the map, so a later load overwrites matching keys and
     * keeps the others. Fails with NumberFormatException if a sharingPlatform value is not
     * numeric.
     */
    public static void loadShareConfig() {
        if (licenseConfig == null) {
            return;
        }
        if (TextUtils.isEmpty(licenseConfig.gameShareList)) {
            return;
        }
        List<CalviRaShareConfigInfo> shareList = ConfigJsonParser.parseShareConfigList(licenseConfig.gameShareList);
        if (shareList.isEmpty()) {
            return;
        }
        Iterator<CalviRaShareConfigInfo> iterator = shareList.iterator();
        while (iterator.hasNext()) {
            CalviRaShareConfigInfo next = iterator.next();
            // Example: a sharingPlatform of "1001" is stored under key 1001, which is what
            // SHARE_PLATFORM_WX.getType returns.
            shareConfigMap.put(Integer.parseInt(next.sharingPlatform), next);
        }

    }
}
