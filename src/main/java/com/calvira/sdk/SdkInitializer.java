/*
 * Singleton that drives SDK start-up. init stores the callbacks and context, fills SdkConfig and
 * requests the license config, whose reply flows into initWithConfig. initWithConfig saves the
 * config and, when an auth callback is set, pre-initialises two tracking SDKs and checks the root
 * limit before running the privacy check. The privacy check either shows the agreement dialog or
 * calls onPrivacyAgreed directly. Without a custom privacy callback, onPrivacyAgreed collects
 * device info and, 200 ms later, runs the post-permission work, which ends by setting the static
 * initialized flag and calling onAuthSuccess. A failed or empty config reply shows a retry dialog
 * that calls fetchConfig again.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.tracking.sdk.Tracking;
import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.callback.AuthCallBack;
import com.calvira.sdk.callback.PrivacyDialogCallBack;
import com.calvira.sdk.constant.ApiConstants;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.agreen.PrivacyAgreementDialog;
import com.calvira.sdk.function.login.LoginManager;
import com.calvira.sdk.http.request.ActivationNumRequest;
import com.calvira.sdk.http.request.DeviceActiveRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.util.common.CheckRoot;
import com.calvira.sdk.util.common.DateUtil;
import com.calvira.sdk.util.common.FileUtil;
import com.calvira.sdk.util.common.TelephoneUtil;

import java.util.HashMap;

/**
 * SDK初始化工具类
 * <p>
 * 负责SDK的初始化逻辑，包括隐私协议检查、权限验证、第三方SDK初始化等。
 * </p>
 */
public class SdkInitializer {
    
    /**
     * Tag passed to the info and error log calls in this class.
     */
    public String TAG = "e0";
    
    /**
     * Created when the class loads and never reassigned here, so getInstance hands every caller
     * this one object and the state held in its fields.
     */
    private static SdkInitializer INSTANCE = new SdkInitializer();
    
    // 回调接口
    private AuthCallBack authCallBack;
    /**
     * When non-null, onPrivacyAgreed hands agreement to this callback and returns, so device
     * collection and doAfterPermissionBusiness are not reached from that path. initWithConfig
     * clears it whenever a non-null AuthCallBack is passed in.
     */
    private PrivacyDialogCallBack privacyDialogCallBack;
    
    // 全局变量
    private Context context;
    private Application application;
    private ThirdPartyInitializer thirdPartyInitializer;
    /**
     * Static flag. It is set to false at the start of every fetchConfig and to true only at the
     * end of doAfterPermissionBusiness.
     */
    private static boolean initialized = false;
    
    /**
     * 私有构造函数（防止实例化）
     */
    private SdkInitializer() {
    }
    
    // ==================== 公共静态方法 ====================
    
    /**
     * 获取SDK初始化后的实例
     *
     * @return SdkInitializer 实例
     */
    public static SdkInitializer getInstance() {
        return INSTANCE;
    }
    
    // ==================== Getter/Setter ====================
    
    /**
     * 获取SDK授权回调实例
     *
     * @return 授权回调
     */
    public AuthCallBack getAuthCallBack() {
        return authCallBack;
    }
    
    /**
     * SDK是否初始化成功
     *
     * @return true表示已初始化，false表示未初始化
     */
    public boolean isInitialized() {
        // Turns false again whenever the retry dialog or a new init re-fetches the config, and
        // stays false until the post-permission work completes.
        return initialized;
    }
    
    // ==================== 核心初始化方法 ====================

    /**
     * 初始化SDK
     *
     * @param context        应用上下文
     * @param application    Application对象
     * @param config         配置数据
     * @param authCallBack   授权回调
     * @param privacyDialogCallBack    自定义隐私弹窗回调
     */
    public void init(Context context,
                     Application application,
                     HashMap<String, String> config,
                     AuthCallBack authCallBack,
                     PrivacyDialogCallBack privacyDialogCallBack) {
        
        this.context = context;
        this.application = application;
        this.authCallBack = authCallBack;
        this.privacyDialogCallBack = privacyDialogCallBack;
        // init must run before the privacy flow reaches doAfterPermissionBusiness, which uses
        // thirdPartyInitializer and application set here. Each call replaces all five fields.
        this.thirdPartyInitializer = new ThirdPartyInitializer(context);

        // 初始化全局变量
        SdkConfig.initialize(context, config);
        // The channel name and product id are read after SdkConfig.initialize has run on the
        // config map. fetchConfig only logs them; the request itself is built by
        // AccountApi.getConfig().
        fetchConfig(context, SdkConfig.channelName, SdkConfig.productId);
    }
    
    /**
     * 隐私弹窗同意后的处理
     */
    public void onPrivacyAgreed() {
        // With a custom dialog the host decides what follows. Nothing else in this method runs on
        // that path.
        if (privacyDialogCallBack != null) {
            //若是使用自定义隐私政弹窗，这里点击同意方法
            privacyDialogCallBack.onPrivacyDialogAgree();
            return;
        }
        // 采集设备信息
        LogManager.getLogger().log("权限申请成功，开始初始化设备相关");
        SdkConfig.initDeviceInfo(context);
        // Posts the post-permission work 200 ms later. The no-argument Handler binds to the
        // calling thread's Looper, so this must be called on a thread that has one, such as the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doAfterPermissionBusiness();
            }
        }, 200);
    }
    
    /**
     * 获取配置信息并初始化
     *
     * @param context       应用上下文
     * @param introduction  渠道标识
     * @param pid           游戏ID
     */
    public void fetchConfig(Context context, String introduction, String pid) {
        // Cleared before the request, so isInitialized reports false while a first fetch or a
        // retry is in flight.
        initialized = false;
        LogManager.getLogger().debug("开始获取配置信息（getConfig）： introduction = " + introduction + ", pid = " + pid);
        
        // 发送getConfig请求
        RequestManager.getInstance().execute(AccountApi.getConfig(), new RequestManager.DataCallback<DataResponse<Config>>() {
            @Override
            public void onSuccess(DataResponse<Config> response) {
                // The null context and null callback keep the values set by init. A null data
                // payload is sent to the retry dialog by initWithConfig.
                initWithConfig(null, response.data, null);
            }

            @Override
            public void onError(XJNetworkException exception) {
                // 获取配置信息失败（弹窗提示重新拉取）
                showConfigFailDialog(context);
                LogManager.getLogger().error(TAG, "getConfig onFail exception [{0}]", exception.getMessage());
            }
        });
    }
    
    // ==================== 配置相关方法 ====================
    
    /**
     * 使用配置初始化SDK
     *
     * @param context      应用上下文（可选）
     * @param config       配置信息
     * @param authCallBack 授权回调（可选）
     */
    public void initWithConfig(Context context, Config config, AuthCallBack authCallBack) {
        // Null arguments keep the earlier values. This lets fetchConfig pass nulls, while a host
        // can call directly with its own context and callback.
        if (context != null) {
            this.context = context;
        }
        if (authCallBack != null) {
            // A directly supplied auth callback turns off the custom privacy path, so a later
            // onPrivacyAgreed runs the built-in flow.
            this.authCallBack = authCallBack;
            this.privacyDialogCallBack = null;
        }
        if (config == null) {
            // 配置信息为空，弹窗提示重新拉取
        	showConfigFailDialog(this.context);
            return;
        }
        
        // 保存授权配置信息
        SdkConfig.licenseConfig = config;

        // Pre-initialisation and the root check run only when an auth callback is set. Without one
        // the flow goes straight to the privacy check. Each pre-init is skipped when its key in
        // the config is empty.
        if (this.authCallBack != null) {
            // 第三方在初始化前调用预初始化方法
            LogManager.getLogger().info(TAG,  "第三方预初始化方法");
            // 热云数据预初始化方法
            if (!TextUtils.isEmpty(SdkConfig.licenseConfig.hotCloudStatisticsStatusAndroidAppKey)) {
                Tracking.preInit(this.context.getApplicationContext(), SdkConfig.licenseConfig.hotCloudStatisticsStatusAndroidAppKey);
            }
            if (!TextUtils.isEmpty(SdkConfig.licenseConfig.solarEngineAppkey)) {
                SolarEngineManager.getInstance().preInit(this.application, SdkConfig.licenseConfig.solarEngineAppkey);
            }

            // 检查Root环境限制
            if (!checkRootLimit(config)) {
                // Root环境不允许使用
                return;
            }
        }

        checkPrivacyStatus();
        afterConfigLoaded();
    }
    
    // ==================== 业务流程相关方法 ====================
    
    /**
     * 权限业务处理完成后的初始化工作
     * <p>
     * 包括设备激活上报、第三方SDK初始化等
     * </p>
     */
    private void doAfterPermissionBusiness() {
        // The order holds a rule: modules and SDKs are set up and the requests sent before the
        // flag is set and onAuthSuccess fires. The network replies are asynchronous and may arrive
        // after onAuthSuccess.
        LogManager.getLogger().debug(TAG,  "doAfterPermissionBusiness");
        // 初始化第三方SDK
        initThirdPartySdks();
        
        // 获取支付地址
        fetchPayUrl(context);
        
        thirdPartyInitializer.initThirdPartySdks(application);
        
        // 上报激活事件数据
        reportActivation();
        
        // 设备激活事件未上报成功过时上报
        if (!PreferenceStore.getInstance(context).getBoolean(ApiConstants.deviceActiveEvent, false)) {
            reportDeviceActive(context);
        }

        new ExitDialogHelper().init(context);

        // 用户相关
        UserSessionManager.getInstance().init(context, SdkConfig.licenseConfig);

        // 检测百度流配置
        String configMsg = checkBaiduStreamConfig(context);
        // A missing key only produces an error log. Start-up continues either way.
        if (!TextUtils.isEmpty(configMsg)) {
            LogManager.getLogger().error(TAG, "checkConfigMsg = [{0}]",
                    configMsg);
        }


        initialized = true;
        
        LogManager.getLogger().log("  授权成功回调-----------------------------------------------------------------------------------------");

        if (this.authCallBack != null) {
            this.authCallBack.onAuthSuccess();
        }
    }
    
    // ==================== 对话框展示方法 ====================
    
    /**
     * 显示Root环境提示对话框
     *
     * @param activity 当前Activity
     */
    private void showRootDialog(final Activity activity) {
        // Does nothing when there is no current activity or it is already destroyed.
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        // 限定root环境不允许使用，只能离开游戏
        DialogBuilder.create(activity, DialogBuilder.DialogType.CONFIRM)
                .setMessage(SdkConfig.rootWarningMessage)
                .setCancelable(false)
                .setNegativeButton("离开游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppExitHelper.exitApp(activity);
                    }
                });
    }
    
    /**
     * 显示获取配置失败对话框
     * <p>
     * 提示用户重新获取配置信息
     * </p>
     *
     * @param context 当前Activity的上下文
     */
    private void showConfigFailDialog(final Context context) {
        LogManager.getLogger().info(TAG, "获取config配置失败，重试 Context [{0}]", context);
        // An application context shows the prompt on the current activity; a null context leads to a
        // silent return with no retry prompt.
        final Activity activity = context == null || context instanceof Activity ? (Activity) context : ActivityStackManager.getInstance().getActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        
        DialogBuilder.create(activity, DialogBuilder.DialogType.ALERT)
                .setMessage("初始化失败,是否重试")
                .setCancelable(false)
                .setNegativeButton("离开游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogManager.getLogger().verbose("showConfigFailDialog onClick") ;
                        AppExitHelper.exitApp(activity);
                    }
                }).setPositiveButton("点击重试", new DialogInterface.OnClickListener() {

                    // The retry reuses the context given to this dialog, so a second failure
                    // resolves the activity the same way.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 重新拉取配置信息
                        fetchConfig(context, SdkConfig.channelName, SdkConfig.productId);
                    }
                });
    }
    
    /**
     * 获取支付地址，请求失败时使用默认地址
     *
     * @param context 应用上下文
     */
    private static void fetchPayUrl(Context context) {
        // The default is set before the request, so payUrl has a value even if the request fails
        // or never answers. A success overwrites it with the server's value.
        SdkConfig.payUrl = ApiConstants.getApiUrl() + "/web/newPayView.jhtml";
        RequestManager.getInstance().execute(AccountApi.getWebGameConfig(new LoginInfo()), new RequestManager.DataCallback<DataResponse<String>>() {

            @Override
            public void onSuccess(DataResponse<String> response) {
                SdkConfig.payUrl = response.data;
            }

            @Override
            public void onError(XJNetworkException exception) {
            }

        });
    }
    
    // ==================== 网络请求相关方法 ====================
    
    /**
     * 上报设备激活事件
     * <p>
     * 向服务器上报设备激活信息
     * </p>
     *
     * @param context 应用上下文
     */
    private static void reportDeviceActive(Context context) {
        final DeviceActiveRequest request = new DeviceActiveRequest();
        request.setTime(DateUtil.getTime());
        request.setMessage(SdkConfig.guid);
        request.setOaid(SdkConfig.oaid);
        request.setGameName(SdkConfig.gameName);
        request.setSystemversion(String.valueOf(TelephoneUtil.getSystemVersion()));
        // On success the device-active flag is stored, which doAfterPermissionBusiness checks
        // before sending this report. Errors leave the flag unset.
        RequestManager.getInstance().execute(AccountApi.activateDevice(request), new RequestManager.DataCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> response) {
                PreferenceStore.getInstance(context).putBoolean(ApiConstants.deviceActiveEvent, true);
            }

            @Override
            public void onError(XJNetworkException exception) {
            }
        });

    }
    
    /**
     * 上报激活事件
     * <p>
     * 向服务器上报应用激活信息
     * </p>
     */
    private static void reportActivation() {
        ActivationNumRequest activationRequest = new ActivationNumRequest();
        activationRequest.setTime(DateUtil.getTime());
        activationRequest.setMessage(SdkConfig.guid);
        activationRequest.setOaid(SdkConfig.oaid);
        activationRequest.setSystemversion(String.valueOf(TelephoneUtil.getSystemVersion()));
        // After the server accepts, the same request object is passed on to ReportHelper. Errors
        // are dropped without a retry.
        RequestManager.getInstance().execute(AccountApi.activateNumber(activationRequest), new RequestManager.DataCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> response) {
                ReportHelper.reportActivation(activationRequest);
            }

            @Override
            public void onError(XJNetworkException exception) {
            }
        });
    }
    
    /**
     * 初始化第三方SDK
     */
    private void initThirdPartySdks() {
        // Each manager receives the license config that initWithConfig stored.
        LoginManager.getInstance().initialize(context, SdkConfig.licenseConfig);
        ShareManager.getInstance().init(context, SdkConfig.licenseConfig);
        VoiceManager.getInstance().init(context, SdkConfig.licenseConfig);
    }
    
    /**
     * 配置加载后的处理
     */
    private void afterConfigLoaded() {
    }

    /**
     * 检查Root环境限制
     *
     * @param config 配置信息
     * @return true表示允许继续，false表示不允许
     */
    private boolean checkRootLimit(Config config) {
        // Start-up is blocked only when rootLimitStatus equals "100" and CheckRoot reports a
        // rooted device. In every other case it continues.
        if ("100".equals(config.rootLimitStatus) && CheckRoot.isDeviceRooted()) {
            showRootDialog(ActivityStackManager.getInstance().getActivity());
            return false;
        }
        return true;
    }

    /**
     * 显示隐私弹窗
     */
    private void showPrivacyDialog() {
        // Any result code from the agreement dialog counts as agreement. show needs a current
        // activity from ActivityStackManager to get its fragment manager.
        PrivacyAgreementDialog.newInstance().setActionCallBack(new ActionCallBack() {
            @Override
            public void onActionResult(String code, Object data) {
                onPrivacyAgreed();
            }
        }).show(ActivityStackManager.getInstance().getActivity().getFragmentManager());

    }

    /**
     * 用户授权状态检查
     * <p>
     * 根据隐私协议配置状态和用户选择，决定是否显示隐私弹窗
     * </p>
     */
    private void checkPrivacyStatus() {
        //     isFirst : 首次启动时弹出隐私协议窗口;
        //     licensingAgreementStatusDay -> 当前值与上次保存的不一样则 弹出隐私协议窗口
        if ("100".equals(SdkConfig.licenseConfig.licensingAgreementStatus)) {
            // The dialog appears when isFirst is true, or when the saved day differs from the
            // server's. For example, a saved A against a server B shows it, while A against A
            // calls onPrivacyAgreed directly. This method only reads these preferences and never
            // writes them.
            final PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
            
            boolean isFirst = preferenceStore.getBoolean("isFirst", true);
            // These reads set global SdkConfig flags only when the agreement status equals "100".
            // Otherwise the flags keep their earlier values.
            SdkConfig.isSkipLicensing = preferenceStore.getBoolean("isSendDeviceInfo", false);
            SdkConfig.isAutoInit = preferenceStore.getBoolean("isStorageInfo", false);

            // 隐私弹窗时间
            String fromSP = preferenceStore.getString("licensingAgreementStatusDay", "");
            LogManager.getLogger().verbose("==>  isFirst======：" + isFirst + "==>  时间1======：" + fromSP
                        + "==>  时间2======：" + SdkConfig.licenseConfig.licensingAgreementStatusDay);
            if (isFirst) {
                // 弹窗隐私政策
                showPrivacyDialog();
            } else {
                // 隐私政策同时间
                if (SdkConfig.licenseConfig.licensingAgreementStatusDay.equals(fromSP)) {
                    // 已经同意. 所以直接回调成功
                    onPrivacyAgreed();
                    LogManager.getLogger().verbose("==>  隐私政策同时间 ");
                } else {
                    //  不同时间需要重新弹出隐私窗
                    LogManager.getLogger().verbose("==>  隐私政策不同时间 ");
                    showPrivacyDialog();
                }
                
            }

        } else {
            // 不需要检测隐私弹窗 也直接走同意后的方法
            onPrivacyAgreed();
        }
    }
    
    /**
     * 检查百度流配置
     * <p>
     * 检查百度流AppKey和SecretKey配置是否正确
     * </p>
     *
     * @param context 应用上下文
     * @return 配置错误信息，如果配置正确则返回空字符串
     */
    private String checkBaiduStreamConfig(Context context) {
        try {
            // Checked only when baiduStreamStatus equals "100". Both keys come from
            // FileUtil.getMetaByKey on the Application. Any exception is printed and the method
            // falls through to the empty result.
            if ("100".equals(SdkConfig.licenseConfig.baiduStreamStatus)) {
                String appKey = FileUtil.getMetaByKey(application, "baiduAppKey");
                String secretKey = FileUtil.getMetaByKey(application, "baiduSecretKey");
                if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey)) {
                    return "请检查百度流配置";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty result means no problem was found. doAfterPermissionBusiness logs only a
        // non-empty one.
        return "";
    }
}
