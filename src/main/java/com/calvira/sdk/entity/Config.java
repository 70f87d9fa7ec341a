/*
 * Holds a flat set of settings as public mutable fields, with no methods, accessors or validation,
 * so any code holding an instance reads and writes the fields directly. Almost every switch is a
 * String code rather than a boolean, so callers test it by string comparison against values such
 * as "1" or "2". Most fields start as the empty string, two certification switches start as "100",
 * several Strings have no initializer and start as null, and the int fields start at 0. Code
 * reading a field must therefore tell an unassigned value apart from each of these defaults.
 */
package com.calvira.sdk.entity;

public class Config {
    /**
     * Has no initializer, so it stays null until assigned, unlike most String fields here; a call
     * such as appKeySecret.length() on an unset instance throws NullPointerException.
     */
    public String appKeySecret;
    /**
     * The codes are held as text, so a check must use equals, e.g. "1".equals(actionCodeStatus);
     * == only tests identity, and the unset value "" matches no code.
     */
    public String actionCodeStatus = ""; //验证码类型 1、微邮盾验证码 2、图像验证码  3、关闭
    public String customServiceStatus = "";//客服类型 1、做客服聊天,2、客服QQ,3、客服电话 4、工单系统介入 5、暂无客服系统 6EMIL 7IMCLIENT 8关闭
    public String noPhoneLoginStatus = "";//是否支持无手机号登陆 1 支持 2 不支持主要游戏在支持手机的判断 1 支持 2 不支持这个主要游戏在支持手机的判断
    public String noPhoneRegisterStatus = "";
    public String emailRegisterStatus = "";//用户邮箱注册 0关闭
    public String emailRegularExpression = "";//用户邮箱注册用户名正则表达式
    public String kuaiShouStatus = "";
    public String kuaiShouAppId = "";
    public String kuaiShouAppName = "";
    public String kuaiShouAppChannel = "";
    public String guangDianTongStatisticsStatus = "";
    public String guangDianTongActionSetId = "";
    public String guangDianTongAppSecretKey = "";
    public String noticeStatus = "";
    public String phoneLoginStatus = "";
    public String phoneRegisterStatus = "";
    public String pictureCodeStatus = "";
    public String qqLoginStatus = "";
    public String qqRegisterStatus = "";
    public String smsCodeStatus = "";
    public String termsServiceStatus = "";
    /**
     * Starts as "100" rather than empty, so an instance whose value was never assigned still
     * passes a non-empty check and reads as code 100.
     */
    public String userCertificationStatus = "100";
    public String wxLoginStatus = "";
    public String wxRegisterStatus = "";
    public String actionCodeStatusCaptchaId = "";
    public String hotCloudStatisticsStatus = "";
    public String hotCloudStatisticsStatusAndroidAppKey = "";
    public String solarEngineStatus = "";
    public String solarEngineAppkey = "";
    public String customServiceStatusEmail = "";
    public String customServiceStatusIM = "";
    public String customServiceStatusTelephone = "";
    //英文条款
    public String termsServiceStatus_EN = "";
    //简体
    public String termsServiceStatus_zh_CN = "";
    //繁体
    public String termsServiceStatus_zh_TW = "";
    public String trackingcloudStatusAppId = "";
    public String trackingcloudStatusAppSecret = "";
    public String trackingcloudStatusUrl = "";
    public String trackingcloudStatus = "";
    public String trackingcloudStatusChannelId = "";
    public String trackingcloudBuryingPointStatus = "";
    public String fbLoginStatus = "";
    public String googleLoginStatus = "";
    public String googlePayStatus = "";
    /**
     * Kept as raw Base64 text; nothing in this class decodes or checks it, and the empty default
     * means no key was assigned.
     */
    public String googlePayStatusBase64PublicKey = "";
    public String toutiaoStatisticsStatus = "";
    public String toutiaoStatisticsStatusAid = "";
    public String toutiaoStatisticsStatusChannel = "";
    public String toutiaoStatisticsStatusAppName = "";
    public String baiduStreamStatus = "";
    public String baiduStreamStatusUserActionSetId = "";
    public String baiduStreamStatusAppSecretKey = "";
    /**
     * An interval stored as a String, so a caller must parse it; Integer.parseInt on the default
     * "" throws NumberFormatException, so the empty case needs its own check.
     */
    public String baiduStreamStatusDefaultInterval = "";
    public String vpnLimitStatus = "";
    public String vpnLimitStatusMsg = "";
    public String rootLimitStatus = "";
    public String customerService = "";//客服用户列表
    public String customServiceStatusInfo = "";//客服联系方式返回码

    public String agreementStatus = "";//是否弹用户协议欢迎轮播图 1弹 0不弹
    public String agreementStatusUrl = "";//滚动图的地址
    public String userCertificationStatusUrl = "";
    /**
     * Like userCertificationStatus, this defaults to "100" instead of the empty string.
     */
    public String loginCertificationStatus = "100";
    //监护界面地址
    public String agreementStatusGuardianshipUrl = "";
    //1游客登录的时候初始化姓名年龄 2 储存是实名的姓名年龄信息
    public String onlinetimeLimitStatus = "";
    /**
     * An int, so an unassigned value reads as 0, not as the empty text that the String switches
     * around it hold.
     */
    public int onlinetimeLimitStatusStep;
    //心跳上传的防沉迷时长 默认三个小时 按84毫秒的步进添加
    public int loginHeartStatusStep;
    //心跳页面计时间隔
    public String loginHeartStatus = "";
    public String wxAppID = "";//微信APPID
    public String wxAppKey = "";//wx支付key
    public String wxOpenidUrl = "";
    public String wxNicknameUrl = "";
    public String wxLoginInfo = "";
    public String qqAppID = "";
    public String qqAppKey = "";
    public String qqNicknameUrl = "";
    //隐私协议地址
    public String agreementStatusPrivacyPolicyUrl = "";
    //微信登录实名认证状态
    public String wxCertificationStatus = "";
    //微信登录绑定手机状态
    public String wxBindingMobileStatus = "";
    //投放渠道QQ
    public String customServiceStatusQQUrl = "";
    //QQ实名认证
    public String qqCertificationStatus = "";
    //QQ登录绑定手机状态
    public String qqBindingMobileStatus = "";
    //游客实名认证
    public String visitorCertificationStatus = "";
    /**
     * Has no initializer, so it is null rather than "" until assigned.
     */
    public String visitorLoginStatus;
    //是否显示版本信息 0不显示 if非0版本号 >= 版本号则显示
    public String sdkVersionUserLoginStatus = "";
    public String sdkVersionUserRegisterStatus = "";
    //版本信息跳转链接
    public String sdkVersionUrl = "";
    public String sdkVersionStatus = "";
    public String sdkVersionTapStatus = "";
    public String yiDunPhoneLoginStatus = "";
    public String yiDunPhoneLoginBusinessID = "";
    //是否开启悬浮球
    public String suspendedBallStatus = "";
    //判断是否绑定或实名
    public String suspendedBallBindingPhoneStatus = "";
    //悬浮球小于0时是否切割区域
    public String suspendedBallPrivacyStatus = "";
    //无聊板是否打开
    public String btSuspendedBallStatus = "";
    public String btSuspendedBallStatusUrl = "";
    //无聊板，如果是正式包，需要用到的url地址
    public String platformCoinPayUrl = "";
    // 激活码开关true 开,false 关 默认false
    public String actCodeStatus = "";
    //无聊板是否在游戏内显示 1在游戏内显示无聊板 2在游戏内不显示无聊板
    public String btBoxAutoLoginStatus = "";
    // 激活码地址
    public String actCodeStatusUrl = "";
    // 激活码渠道
    public String actCodeStatusInterfaceType = "";
    // 激活码接口地址
    public String actCodeStatusInterfaceUrl = "";
    //礼包码展示 1展示 2不展示
    public String gameActivationCodeStatus = "";
    //是否需要拉其他端 1需要调用http请求 2不需要调用http请求
    public String remoteLoginState = "";
    //是否加速游戏 1加速游戏请求 2不加速游戏请求
    public String gameSpeedStatus = "";
    //快速登录失败处理策略 0账号密码登录 1游客登录
    public String quickLoginDowngradeDealStatus = "";
    public String chinaMobileLoginStatus = "";
    public String chinaMobileLoginAppID = "";
    public String chinaMobileLoginAppkey = "";
    public String chinaMobileLoginAppSecret = "";
    /**
     * From here on, several switches are ints that default to 0 while their neighbours stay
     * Strings, so the assigned value must match each field's type.
     */
    public int oneClickLoginStatus;
    public int accountInvestigationStatus;
    /**
     * Has no initializer, so it is null until assigned, though discountStatus beside it is an int
     * that starts at 0.
     */
    public String discountOff;
    public int discountStatus;
    public String teamRoomAppId;
    public int teamRoomStatus;
    public int wxLoginType; //0 自己微信登录处理 1 使用axstoken走通用流程
    public int tapTapLoginStatus;
    public String tapTapLoginClientId = "";
    public String tapTapLoginToken = "";
    public String bindPhoneStatus = "";
    public int gameShareStatus;
    public String gameShareList = "";
    /**
     * All area codes share one String; this class does not split it, so the separator and format
     * are whatever the assigning code uses.
     */
    public String mobileAreaCodes = "";
    public String storagePermissionArraignStatus = "";
    public String ttAdStatus = "";
    public String ttAdAppId = "";
    public String ttAdCodeId = "";
    public String topOnStatus = "";
    public String topOnAppId = "";
    public String topOnAppKey = "";
    public String topOnRewardedUnits = "";
    public String topOnBannerUnits = "";
    public String topOnInterstitialUnits = "";
    /**
     * Left null, while dyloginStatus below is set to 0 explicitly, which is the same value an int
     * field gets by default.
     */
    public String dyloginAppid;
    public int dyloginStatus = 0;
    public String douYinDataLinkStatus = "";
    public String gismStatisticsStatus = "";
    public String cimRedDotStatus = ""; //cim红点总开关 true开 false关 默认false
    public String cimRedDotSuspendedBallStatus = ""; // cim 红点是否在悬浮球显示 true显示 false不显示 默认false
    public String cimRedDotPersonalCenterStatus = ""; // cim 红点是否在个人中心显示 true显示 false不显示 默认false
    public String cimRedDotUrl = ""; // cim 红点跳转地址
    /**
     * Held as a String despite its name, so it needs parsing before any numeric use.
     */
    public String cimRedDotUrlPort = "";//cim 红点跳转地址的公司id
    public String mobileFeedbackLogStatus = "";       //总控制开关
    public String mobileFeedbackWriteLogStatus = "";  //是否写日志到本地
    public String mobileFeedbackLastDayUploadLogStatus = ""; //是否上传一天
    public String mobileFeedbackUploadLogStatus = "";        //是否上传当天的日志
    public String mobileFeedbackUploadLogDate = "";          //上传日期
    public String mobileFeedbackUploadLogUserInfo = "";      //用户信息
    public String mobileFeedbackButtonStatus = "";
    public String mobileFeedbackErrorLogStatus = "";          //上传日志错误日志
    public String licensingAgreementStatus = "";//是否打开服务许可协议
    public String licensingAgreementStatusUrl = ""; //服务许可协议地址
    /**
     * A day count stored as text; parse it before comparing, and handle the empty default.
     */
    public String licensingAgreementStatusDay = ""; //游客登录几天之后再弹
    /**
     * These are five separate fields rather than an array, so choosing the address for a channel
     * number means picking the matching field by hand, e.g. channel 3 reads
     * licensingAgreementStatusUrl_3.
     */
    public String licensingAgreementStatusUrl_1 = ""; // 服务许可协议地址渠道1
    public String licensingAgreementStatusUrl_2 = ""; // 服务许可协议地址渠道2
    public String licensingAgreementStatusUrl_3 = ""; // 服务许可协议地址渠道3
    public String licensingAgreementStatusUrl_4 = ""; // 服务许可协议地址渠道4
    public String licensingAgreementStatusUrl_5 = ""; // 服务许可协议地址渠道5
    public String overseaIpStatus = "";

    //1 打开  0 关闭
    // 悬浮红包流程包含小球、 点击小球页面、推送3个
    public String redPacketSuspendedBallStatus = ""; //悬浮红包总开关，包含小球、点击小球页面、推送3个流程开关
    //悬浮红包点击小球展示图片
    public String redPacketSuspendedBallStatusImage = "";
    //点击小球红包页面自定义H5跳转地址
    public String redPacketSuspendedBallStatusUrl = "";
    //点击小球红包页面跳转客服链接(weixin://xxx)
    public String redPacketSuspendedBallStatusCustomServiceUrl = "";
}
