/*
 * Serves as the static entry point a game calls from its Application and Activity lifecycle, and
 * for authorization, login, payment, sharing, ads and role reporting; each call is forwarded to a
 * manager singleton. onCreate must run first: it stores the Application, sets the platform type
 * that theming, the database name and log lines read, and starts crash handling, modules and ads.
 * onResume marks the SDK as resumed and records a start time that onPause turns into a
 * play-duration report. Login requires both of these, plus a network and a finished
 * SdkInitializer. Payment and role submission require a logged-in formal or visitor user.
 */
package com.calvira.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.bytedance.applog.IOaidObserver;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.cmic.gen.sdk.view.GenLoginAuthActivity;
import com.cmic.sso.wy.activity.LoginAuthActivity;
import com.netease.nis.quicklogin.ui.ProtocolDetailActivity;
import com.netease.nis.quicklogin.ui.YDQuickLoginActivity;
import com.reyun.solar.engine.SolarEngineManager;
import com.calvira.sdk.ActivityUtils;
import com.calvira.sdk.AdManager;
import com.calvira.sdk.BackgroundTaskRunner;
import com.calvira.sdk.GameRoleSubmitter;
import com.calvira.sdk.GlobalStatus;
import com.calvira.sdk.LogManager;
import com.calvira.sdk.ModuleDispatcher;
import com.calvira.sdk.OrderService;
import com.calvira.sdk.ReportHelper;
import com.calvira.sdk.SdkDatabaseHelper;
import com.calvira.sdk.SdkInitializer;
import com.calvira.sdk.PasswordEncryptor;
import com.calvira.sdk.ShareManager;
import com.calvira.sdk.ThemeManager;
import com.calvira.sdk.ThirdPartyInitializer;
import com.calvira.sdk.activity.CustomServiceActivity;
import com.calvira.sdk.base.ads.OnCalviRaAdsListener;
import com.calvira.sdk.base.ads.XJAdPosition;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.share.XJOnGetShareLinkListener;
import com.calvira.sdk.base.share.XJOnShareListener;
import com.calvira.sdk.base.share.XJShareInfo;
import com.calvira.sdk.base.share.XJSharePlatform;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.callback.AuthCallBack;
import com.calvira.sdk.callback.ExitCallBack;
import com.calvira.sdk.callback.LoginCallBack;
import com.calvira.sdk.callback.LogoutAccountCallBack;
import com.calvira.sdk.callback.PayCallBack;
import com.calvira.sdk.callback.PrivacyDialogCallBack;
import com.calvira.sdk.callback.UserPermissionAuthCallBack;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.afterlogin.ExitGameDialog;
import com.calvira.sdk.dialog.afterlogin.SpeedControlDialog;
import com.calvira.sdk.dialog.beforelogin.PermissionDialog;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.XJPlatformType;
import com.calvira.sdk.exception.BaseCrashHandler;
import com.calvira.sdk.exception.BaseXJException;
import com.calvira.sdk.exception.XJPayException;
import com.calvira.sdk.function.agreen.RequestPermissionsActivity;
import com.calvira.sdk.function.base.CalviRaActivity;
import com.calvira.sdk.function.login.LoginHomeActivity;
import com.calvira.sdk.function.login.LoginManager;
import com.calvira.sdk.function.login.LoginSession;
import com.calvira.sdk.function.pay.PayManager;
import com.calvira.sdk.function.pay.XJPayActivity;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;
import com.calvira.sdk.manager.ActivityLifecycleHelper;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.CallBackManager;
import com.calvira.sdk.manager.DialogManager;
import com.calvira.sdk.manager.FloatViewManager;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.FileUtil;

import java.util.HashMap;

/**
 * 游戏sdk入口类
 */
public class XJGame {
    private static final String TAG = XJGame.class.getSimpleName();
    /**
     * Set only by onCreate. checkInitialized treats null as onCreate not having been called, and
     * authorizationStart passes this value on to SdkInitializer.
     */
    private static Application mApplication;
    public static String guid = "";
    /**
     * Wall-clock millis stamped in onResume. onPause subtracts it from the current time, so a
     * resume at 1,000,000 and a pause at 1,090,000 report a 90,000 ms session.
     */
    private static long mStartTime;
    public static boolean isSwitch;
    public static boolean isLogout;
    private static boolean isVisitorSwitch;
    public static String virtualIMEI;
    private static IOaidObserver.Oaid oaids;

    public static void setDebugMode(final boolean isDebug) {
        SdkConfig.isLogEnabled = isDebug;
    }

    /**
     * 使用默认配置开始授权
     */
    public static void authorization(final Activity callBackActivity, final AuthCallBack authCallBack) {
        LogManager.getLogger().debug(TAG, "开始授权authorization ==> 体系类型 = [{0}] , Activity  [{1}] , AuthCallBack [{2}]", SdkConfig.platformType.getPlatformType(), callBackActivity, authCallBack);
        // Starts authorization from SdkConfig.licenseConfig through SdkInitializer.initWithConfig.
        // This path skips the user-info clearing, activity finishing and network check that
        // authorizationStart performs.
        CallBackManager.getInstance().setAuthCallBack(authCallBack);
        SdkInitializer.getInstance().initWithConfig(callBackActivity, SdkConfig.licenseConfig, authCallBack);
    }

    /**
     * 打开隐私弹窗
     *
     * @param context      上下文
     * @param config       配置
     * @param privacyDialogCallBack 隐私弹窗回调
     */
    public static void showPrivacyDialog(final Activity context, HashMap<String, String> config, PrivacyDialogCallBack privacyDialogCallBack) {
        LogManager.getLogger().debug(TAG, "开始授权showPrivacyDialog ==> 体系类型 = [{0}] , Activity  [{1}] , PrivacyDialogCallBack [{2}]", SdkConfig.platformType.getPlatformType(), context, privacyDialogCallBack);
        // The AuthCallBack is null here, so on the network or null-config failure path nothing is
        // reported, including to privacyDialogCallBack.
        authorizationStart(context, config, null, privacyDialogCallBack);
    }

    /**
     * 开始授权
     */
    public static void authorizationStart(final Activity context, HashMap<String, String> config, AuthCallBack authCallBack, PrivacyDialogCallBack privacyDialogCallBack) {
        LogManager.getLogger().debug(TAG, "authorizationStart ==> 体系类型 = [{0}] , Activity  [{1}] , AuthCallBack [{2}]", SdkConfig.platformType.getPlatformType(), context, authCallBack);

        // User info is cleared and the SDK's own screens are finished before anything else, so a
        // new authorization starts with no logged-in user and no leftover SDK login or payment UI.
        UserInfoManager.clearUserInfo();

        // 初始化sdk数据获取之类的
        PasswordEncryptor.getInstance().init(context);
        //关闭SDK相关的Activity
        finishLoginActivities();

        // The callback is stored before the network check so the failure branch can read it back
        // from CallBackManager; with a null callback, the failure is only toasted and logged.
        CallBackManager.getInstance().setAuthCallBack(authCallBack);

        setContext(context);

        /* 与后台交互前判断当前设备状态 */
        if (!CheckUtil.checkNetworkConnection(context) || config == null) {
            // Reached when there is no network or when config is null. Both cases are reported
            // with the same network-error message, and SdkInitializer.init is not called.
            ToastUtil.showToast("网络错误", context);
            LogManager.getLogger().error("网络错误，授权失败");

            if (CallBackManager.getInstance().getAuthCallBack() != null) {
                CallBackManager.getInstance().getAuthCallBack().onAuthFailed("网络错误，授权失败");
            }

        } else {
            // mApplication comes from onCreate, so authorization is expected to happen after the
            // Application has been registered.
            SdkInitializer.getInstance().init(context, mApplication, config, authCallBack, privacyDialogCallBack);
        }
    }

    private static void initCrashHandler(final Context context) {
        BaseCrashHandler.getInstance().init(context);
    }

    /**
     * 显示未处理的dialog
     */
    private static void showPendingDialog() {
        // GlobalStatus.state holds one pending UI request. "speed" opens the speed-control dialog
        // on the visible activity at once; "custom" opens the login screen 500 ms later on
        // whichever activity is visible then.
        if ("speed".equals(GlobalStatus.state)) {
            SpeedControlDialog speedControlDialog = new SpeedControlDialog();
            speedControlDialog.show(ActivityStackManager.getInstance().getVisibleActivity().getFragmentManager());
        } else if ("custom".equals(GlobalStatus.state)) {
            // Handler() binds to the calling thread's Looper, which here is the thread running
            // onResume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserInfoManager.startLoginActivity(ActivityStackManager.getInstance().getVisibleActivity());
                }
            }, 500);
        }
        // The state is cleared right after scheduling, so each request is acted on by at most one
        // onResume, even though the delayed login runs later.
        GlobalStatus.state = "";
    }

    /**
     * 关闭悬浮窗
     *
     * @param context 上下文对象
     */
    public static void closeSdkFloatWindow(Activity context) {
        LogManager.getLogger().log("调用方法：closeSdkFloatWindow");
        FloatViewManager.getInstance().hide();
    }

    private static void finishLoginActivities() {
        // Finishes every tracked activity that is one of the SDK's own login, payment, permission,
        // customer-service or quick-login screens, and leaves the game's activities open.
        for (Activity activity : ActivityUtils.getActivities()) {
            if (activity instanceof LoginHomeActivity
                    || activity instanceof XJPayActivity
                    || activity instanceof RequestPermissionsActivity
                    || activity instanceof CustomServiceActivity
                    || activity instanceof LoginAuthActivity
                    || activity instanceof YDQuickLoginActivity
                    || activity instanceof ProtocolDetailActivity
                    || activity instanceof CalviRaActivity
                    || activity instanceof GenLoginAuthActivity) {
                activity.finish();
            }
        }
    }

    /**
     * 退出游戏
     *
     * @param context
     */
    public static void exit(final Context context, final ExitCallBack exitCallBack) {
        LogManager.getLogger().log(" exit mContext = " + context + ", mExitCallBack = " + exitCallBack);
        // The caller's callback is wrapped so the float window is closed before the game handles
        // the exit. The wrapper calls exitCallBack without a null check, so exitCallBack must not
        // be null.
        CallBackManager.getInstance().setExitCallBack(new ExitCallBack() {

            @Override
            public void onExit() {
                if (ActivityStackManager.getInstance().getVisibleActivity() != null) {
                    // The float window is closed only when some activity is visible at exit time.
                    closeSdkFloatWindow(ActivityStackManager.getInstance().getVisibleActivity());
                }
                exitCallBack.onExit();
            }
        });

        ExitGameDialog exitGameDialog = new ExitGameDialog();
        // The dialog is attached to ActivityStackManager.getActivity(), not to the visible
        // activity used inside the wrapper.
        exitGameDialog.show(ActivityStackManager.getInstance().getActivity().getFragmentManager());
    }

    /**
     * 获取当前SDK版本
     *
     * @return
     */
    public static String getSDKVersion() {
        // The result is SdkConfig.prefix followed by a fixed version literal, so it changes only
        // when this literal is edited.
        return SdkConfig.prefix + "2.3.3.9";
    }

    /**
     * 发传登录请求
     *
     * @param activity  发传登录请求
     * @param callBack 登陆回调
     */
    public static void login(Activity activity, LoginCallBack callBack) {
        LogManager.getLogger().debug(TAG, " login  Activity [{0}], LoginCallBack [{1}]", activity, callBack);
        // If checkInitialized fails, the method only shows a toast and returns without telling
        // callBack, unlike the network and initialization failures below, which call onLoginFail.
        try {
            checkInitialized();
        } catch (BaseXJException e) {
            e.printStackTrace();
            LogManager.getLogger().logException(e);
            ToastUtil.showToast(e.getMessage(), activity);
            return;
        }
        if (!CheckUtil.checkNetworkConnection(activity)) {
            ToastUtil.showToast("网络错误", activity);
            DialogManager.getInstance();
            callBack.onLoginFail();

            return;
        }

        // isInited reflects the SdkInitializer state set by authorization, which is separate from
        // the onCreate and onResume checks above.
        if (!isInited()) {
            ToastUtil.showToast("请授权之后再登录", activity);
            callBack.onLoginFail();
            return;
        }

        // All checks have passed, so LoginSession drives the actual login and reports through
        // callBack.
        LoginSession.getInstance().login(activity, callBack);
    }

    /**
     * 判断是否 初始化
     *
     * @return b
     */
    public static boolean isInited() {
        return SdkInitializer.getInstance().isInitialized();
    }

    /**
     * 判断是否已登录（正式用户或游客）
     *
     * @return
     */
    public static boolean isLogin() {
        boolean isLogin = false;
        // Either a formal user or a visitor counts, so pay and role submission accept visitor
        // sessions.
        if (UserInfoManager.getUserInfo() != null || UserInfoManager.getVisitorUserInfo() != null) {
            isLogin = true;
        }
        LogManager.getLogger().log("调用方法：isLogin " + isLogin);
        return isLogin;
    }

    /**
     * 退出账号
     */
    public static void logoutAccount() {
        LogManager.getLogger().log(" logoutAccount");
        LoginSession.getInstance().logout();
    }

    /**
     * Activity.onActivityResult()
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogManager.getLogger().log(" onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        // Results go to sharing first and then to login; both receive every call, whatever the
        // requestCode.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Activity.onConfigurationChanged()
     *
     * @param context           上下文
     * @param newConfig newConfig
     */
    public static void onConfigurationChanged(Activity context, Configuration newConfig) {
        LogManager.getLogger().log("onConfigurationChanged activity = " + context + ", newConfig = " + newConfig);
    }

    /**
     * Application.onCreate()
     * 注册上下文 与 发传平台对于类型 和 一些错误监听
     *
     * @param application      上下文
     * @param xjPlatformType 平台类型
     */
    public static void onCreate(Application application, XJPlatformType xjPlatformType) {

        mApplication = application;
        // ModuleDispatcher is registered for activity lifecycle callbacks first, so it receives
        // events for activities created from here on.
        application.registerActivityLifecycleCallbacks( ModuleDispatcher.getInstance());
        // Loggers are initialized before the first log call on the next line.
        LogManager.initLoggers(application);
        LogManager.getLogger().log("调用sdk方法：Application onCreate" + getSdkTag(application));
        // platformType must be set before ThemeManager and SdkDatabaseHelper read it on the
        // following lines, and before the authorization methods log getPlatformType().
        SdkConfig.platformType = xjPlatformType;

        ThemeManager.getInstance().setPlatformType(SdkConfig.platformType);

        //指定数据库名称
        SdkDatabaseHelper.setDbName(SdkConfig.platformType);

        initCrashHandler(application);

        //初始化各个模块的Application
        ModuleDispatcher.getInstance().initApplication(application);

        ThirdPartyInitializer.initBaidu(application);

        ActivityLifecycleHelper.registerLifecycleCallbacks(application);

        // 广告统一管理类初始化
        AdManager.getInstance().init(application);


    }

    private static String getSdkTag(Context context) {
        // Reads a manifest meta-data key through FileUtil and appends a fixed marker; the result
        // is used only in the onCreate log line.
        return FileUtil.getMetaByKey(context, "xjSdkVersionCode") + "XJ_==>14-18-11" + " ==>";
    }

    /**
     * Acitivity.onDestroy()
     */
    public static void onDestroy() {
        LoginManager.getInstance().onDestroy();
        //执行广告的销毁方法
        AdManager.getInstance().destroy();
    }

    /**
     * Acitivity.onPause()
     */
    public static void onPause(Activity context) {
        LogManager.getLogger().log("onPause context = " + context);

        //统计Activity页面的onResume, onPause事件
        ReportHelper.reportPause(context);

        //关闭悬浮框
        closeSdkFloatWindow(context);

        FloatViewManager.getInstance().hide();

        //统计当前游戏时长
        ReportHelper.reportAppDuration(context, System.currentTimeMillis() - mStartTime);

        // Pairs with startThread in onResume.
        BackgroundTaskRunner.getInstance().stopThread();

    }

    /**
     * Activity.onRequestPermissionsResult()
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    public static void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        LogManager.getLogger().debug(TAG, " onRequestPermissionsResult  requestCode [{0}], permissions [{1}],  grantResults [{2}]", requestCode, permissions, grantResults);
        ReportHelper.onPermissionResult(requestCode, permissions, grantResults);

    }

    /**
     * Activity.onResume()
     *
     * @param context 上下文
     */
    public static void onResume(Activity context) {

        LogManager.getLogger().log("onResume context = " + context);
        // Nothing in this class sets it back to false, so checkInitialized only asks whether
        // onResume has ever run.
        isResume = true;
        //设置一个默认上下文，防止上下文为空
        if (context != null) {
            setContext(context);
        }

        //统计Activity页面的onResume, onPause事件
        ReportHelper.reportResume(context);

        //显示游戏悬浮框
        showSdkFloatWindow(context);

        // Stamped after the float window is shown and before pending dialogs are handled; the next
        // onPause reads it for the duration report.
        mStartTime = System.currentTimeMillis();

        //显示未处理的Dialog
        showPendingDialog();

        // Unlike setContext above, the reporting, float-window and thread calls receive context
        // even when it is null.
        BackgroundTaskRunner.getInstance().startThread(context);
    }

    /**
     * 分享功能
     *
     * @param shareActivity shareActivity
     * @param xjSharePlatform    xjSharePlatform
     * @param shareInfo     shareInfo
     * @param xjOnShareListener  xjOnShareListener
     */
    public static void onShare(Activity shareActivity, XJSharePlatform xjSharePlatform, XJShareInfo shareInfo, XJOnShareListener xjOnShareListener) {
        LogManager.getLogger().debug(TAG, "Activity [{0}], XJSharePlatform [{1}], XJShareInfo info, XJOnShareListener [{2}]", shareActivity, xjSharePlatform, xjOnShareListener);
        // shareInfo.toString() is called without a guard, so a null shareInfo throws before
        // ShareManager is reached.
        LogManager.getLogger(false).debug(TAG, "XJShareInfo [{0}]", shareInfo.toString());
        ShareManager.getInstance().share(xjSharePlatform, shareActivity, shareInfo, xjOnShareListener);

    }

    /**
     * @param hasFocus hasFocus
     */
    public static void onWindowFocusChanged(Activity context, boolean hasFocus) {
        LogManager.getLogger().log("调用方法：onWindowFocusChanged");
        // 沉浸式全屏：隐藏状态栏与导航栏
        context.getWindow().getDecorView().setSystemUiVisibility(5126);
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 下单逻辑
     *
     * @param currentActivity 当前的Activity
     * @param buildOrderRequest        buildOrderRequest
     * @param payCallBack     payCallBack
     */
    public static void pay(Activity currentActivity, final BuildOrderRequest buildOrderRequest, final PayCallBack payCallBack) {
        LogManager.getLogger().log("调用pay方法");
        LogManager.getLogger(false).log("下游开始提交" + buildOrderRequest.toString());
        // The start event is tracked before any check, so calls that later fail the callback or
        // login checks are still recorded.
        OrderService.ServiceHolder.getInstance().trackPay("start", buildOrderRequest);
        // The callback is stored in CallBackManager before the null check, so a null callback
        // replaces any earlier one before XJPayException is thrown.
        CallBackManager.getInstance().setPayCallBack(payCallBack);
        if (payCallBack == null) {
            throw new XJPayException(10001, "请先传入回调监听");
        }
        //判断是否登陆，未登录则直接回调失败

        if (!isLogin()) {
            // When no user is logged in, the caller gets onFailed with code 10001, a result event
            // is tracked, and PayManager is not called.
            ToastUtil.showToast("请先登录", currentActivity);

            if (payCallBack != null) {
                LogManager.getLogger().error(" 请先登录 ...");
                payCallBack.onFailed(new XJPayException(10001, "游戏未登录，请先登录"));
            }
            OrderService.ServiceHolder.getInstance().trackPayResult("result", buildOrderRequest, "游戏未登录，请先登录");
            return;
        }

        // On the logged-in path, PayManager receives the same callback that CallBackManager now
        // holds.
        PayManager.getInstance().startPay(currentActivity, buildOrderRequest, payCallBack);
    }

    /**
     * 注销回调
     *
     * @param logoutAccountCallBack 回调
     */
    public static void registerLogoutCallBack(LogoutAccountCallBack logoutAccountCallBack) {
        LogManager.getLogger().log("registerLogoutCallBack mLogoutAccountCallBack = " + logoutAccountCallBack);
        CallBackManager.getInstance().setLogoutAccountCallBack(logoutAccountCallBack);
    }

    public static void setContext(Activity context) {

        if (context != null) {
            // A null activity is ignored; otherwise it becomes the launch activity, and every
            // module gets an initActivity call with it.
            ActivityStackManager.getInstance().setLaunchActivity(context);
            //初始化各个模块的activity
            ModuleDispatcher.getInstance().initActivity(context);


        }

    }

    public static void registerAds(Activity activity, XJAdType adType, String adName, OnCalviRaAdsListener onCalviRaAdsListener) {
        LogManager.getLogger().debug(TAG, "Activity [{0}], XJAdType [{1}],  position [{2}], OnCalviRaAdsListener [{3}]", activity, adType, adName, onCalviRaAdsListener);
        AdManager.getInstance().registerAds(activity, adType, adName, onCalviRaAdsListener);
    }

    public static void showAds(Activity activity, XJAdType adType, String positionName, XJAdPosition adPosition) {
        LogManager.getLogger().debug(TAG, "Activity [{0}], XJAdType [{1}],  placeName [{2}], XJAdPosition [{3}]", activity, adType, positionName, adPosition);
        AdManager.getInstance().showAds(activity, adType, positionName, adPosition);
    }

    /**
     * Set only by onResume and read by checkInitialized, which requires that onResume has run
     * before login.
     */
    private static boolean isResume = false;

    public static Application getApplication() {
        return mApplication;
    }

    /**
     * 使用SDK之前检查SDK的初始化状态
     *
     * @throws BaseXJException 未完成初始化时抛出
     */
    private static void checkInitialized() throws BaseXJException {
        // onCreate is checked before onResume, so when both are missing, the onCreate message is
        // the one thrown.
        if (getApplication() == null) {
            throw new BaseXJException("请检查application是否调用sdk的onCreate(Application application)");
        }

        if (!isResume) {
            throw new BaseXJException("请检查activity是否调用sdk的onResume()");
        }
    }

    /**
     * 使用传入的配置开始授权
     *
     * @param authCallBack 授权回调
     */
    public static void authorization(
            Activity context,
            HashMap<String, String> config,
            AuthCallBack authCallBack) {
        LogManager.getLogger().debug(TAG, "开始授权authorization ==> 体系类型 = [{0}] , Activity  [{1}] , AuthCallBack [{2}]", SdkConfig.platformType.getPlatformType(), context, authCallBack);
        // Takes the full authorizationStart path with no privacy-dialog callback.
        XJGame.authorizationStart(context, config, authCallBack, null);
    }

    /**
     * 获取当前登录用户的用户名
     *
     * @return
     */
    public static String getUserName() {
        String name = "";
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo != null) {
            name = userInfo.getLoginName();
        }
        // Falls back to the visitor's login name when there is no formal user or its name is
        // empty, and returns "" when neither user exists; the visitor's name is returned as it is.
        if (TextUtils.isEmpty(name)) {
            name = "";
            UserInfo visitorUserInfo = UserInfoManager.getVisitorUserInfo();
            if (visitorUserInfo != null) {
                name = visitorUserInfo.getLoginName();
            }
        }

        return name;
    }
    /**
     * 获取分享链接
     *
     * @param listener listener
     */
    public static void getShareLink(final XJOnGetShareLinkListener listener) {
        LogManager.getLogger().debug(TAG, "获取分享链接");
        ShareManager.getInstance().getShareLink(listener);
    }


    /**
     * @param activity                activity
     * @param requestPermission2SetCallBack requestPermission2SetCallBack
     */
    public static void showRequestPermission2Set(Activity activity,
                                                 UserPermissionAuthCallBack requestPermission2SetCallBack) {
        PermissionDialog.newInstance(requestPermission2SetCallBack).show(activity.getFragmentManager());
    }

    /**
     * 打开游戏客服页面
     *
     * @param activity
     */
    public static void showCustomerService(Activity activity) {
        activity.startActivity(new Intent(activity, CustomServiceActivity.class));
    }

    /**
     * 显示悬浮框
     *
     * @param context 上下文对象
     */
    public static void showSdkFloatWindow(Activity context) {

        LogManager.getLogger().log("调用方法：showSdkFloatWindow");

        FloatViewManager.getInstance().attachActivity(context);
    }

    /**
     * 获取客服信息
     *
     * @return
     */
    @Deprecated
    public static String getCustomerService() {
        return String.valueOf(SdkConfig.customerServiceQq);
    }

    /**
     * 回传角色信息
     *
     * @param context            上下文
     * @param userGameRoleRequest 用户角色信息
     */
    public static void submitUserGameRole(Context context, UserGameRoleRequest userGameRoleRequest) {
        LogManager.getLogger().log("submitUserGameRole");
        LogManager.getLogger(false).log("下游开始提交角色：" + userGameRoleRequest.toString());

        //判断是否登陆
        if (!isLogin()) {
            // Without a logged-in formal or visitor user, the role is dropped after a toast and an
            // error log, and no callback reports it.
            ToastUtil.showToast("请先登录", context);
            LogManager.getLogger().error("提交角色失败，请先登录");
            return;
        }
        // A new GameRoleSubmitter is created for each submission.
        new GameRoleSubmitter().submitGameRole(context, userGameRoleRequest);
    }

    /**
     * 设置SolarEngine公共属性
     *
     * @param context     context
     * @param key         key
     * @param jsonObject  jsonObject
     */
    public static void setSolarEngineSuperProperties(Context context, String key, String jsonObject) {
        LogManager.getLogger().debug(TAG, "Context [{0}], key [{1}], value [{2}]");
        SolarEngineManager.getInstance().setSuperProperties(context, key, jsonObject);

    }

    /**
     * 交由GBCommonSDK处理外部打开的链接
     *
     * @param url 链接
     */
    public static boolean gbCommonSDKHandleOpenURL(String url) {
        LogManager.getLogger().log(TAG + " gbCommonSDKHandleOpenURL url = " + url);
        // Returns GBCommonSDK's own answer on whether it handled the URL.
        return GBCommonSDK.handleOpenURL(url);
    }
}
