/*
 * Adapts the gateway one-tap phone number login SDK to the ThirdLoginProvider interface. The
 * constructor stores the context, which must be an Activity because it is cast, and the config
 * map. setCallback then creates the PhoneNumberAuthHelper with a token listener, applies the
 * secret from config and builds the dialog-style auth page through setupAuthPage, so it must run
 * before signIn; otherwise signIn returns false. Token results flow through handleTokenResult and
 * handleTokenFailure to the stored ThirdLoginCallback. Taps on other-login icons either switch to
 * that login type at once or first open a second privacy agreement screen, whose OK result resumes
 * the switch.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.ActivityResultListener;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.calvira.sdk.base.login.XJThirdPartLoginCallback;
import com.calvira.sdk.base.login.XJUserInfo;
import com.calvira.sdk.dialog.beforelogin.SecondPrivacyAgreementActivity;
import com.calvira.sdk.function.login.view.OtherLoginView;
import com.calvira.sdk.function.login.view.OtherLoginType;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.util.common.AppUtils;
import com.calvira.sdk.util.common.ScreenUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The privacy flag and retry counter are per sign-in state, reset on each signIn, while the helper
 * and page layout are rebuilt on each setCallback.
 */
public class AliQuickLoginImp implements ThirdLoginProvider {

    /**
     * Tag for every android.util.Log call in this class; the LogManager calls do not use it.
     */
    public String logTag = "h0";
    private Activity activity;
    private ThirdLoginCallback loginCallback;
    private Context context;
    private PhoneNumberAuthHelper phoneAuthHelper;
    /**
     * Login type chosen while the checkbox was unchecked, held until the second privacy screen
     * returns RESULT_OK for request code 1000002.
     */
    private OtherLoginType pendingOtherLoginType;
    /**
     * Mirrors the auth page checkbox through click code 700003; it decides whether Douyin, TapTap
     * and WeChat taps must pass the second privacy screen first.
     */
    private boolean privacyChecked = false;
    /**
     * Counts retries after a 600015 failure; at most one retry is made before the failure is
     * reported.
     */
    private int retryCount = 0;
    private int screenOrientation;
    /**
     * Width and height are fixed to 400 in setupAuthPage and are only logged.
     */
    private int screenWidthDp;
    private int screenHeightDp;
    private Map<String, String> configMap;
    private String agreementUrl;
    private String privacyPolicyUrl;

    /**
     * Passing a context that is not an Activity throws ClassCastException here. The two agreement
     * URLs are read again from the same map in setCallback.
     */
    public AliQuickLoginImp(Context context, Map<String, String> config) {
        Log.d(logTag, "AliQuickLoginImp :");
        this.context = context;
        this.activity = ((Activity) context);
        this.configMap = config;
        this.agreementUrl = config.get("agreementStatusUrl");
        this.privacyPolicyUrl = config.get("agreementStatusPrivacyPolicyUrl");
    }

    /**
     * Does nothing; all SDK setup happens in setCallback.
     */
    @Override
    public void init(XJThirdPartLoginCallback callback) {

    }

    @Override
    public void setCallback(ThirdLoginCallback loginCallback) {
        Log.d(logTag, "init :XJThirdPartLoginCallback = " + loginCallback);
        this.loginCallback = loginCallback;

        // 阿里一键登录token结果监听
        TokenResultListener tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String resultJson) {
                Log.d(logTag, "onTokenSuccess s =：" + resultJson);
                handleTokenResult(resultJson);
            }

            @Override
            public void onTokenFailed(String resultJson) {
                Log.d(logTag, "onTokenFailed s =：" + resultJson);
                handleTokenFailure(resultJson);
            }
        };

        // The listener is handed to getInstance. If getInstance returns null, the method stops
        // before the secret and page are set, and signIn then returns false.
        phoneAuthHelper = PhoneNumberAuthHelper.getInstance(context, tokenListener);
        if (phoneAuthHelper == null) {
            return;
        }

        // handleTokenResult clears the listener after a token arrives, and only this method sets
        // it, so a fresh setCallback is needed before another token can be received here.
        phoneAuthHelper.setAuthListener(tokenListener);
        String secretInfo = configMap.get("secret_info");
        this.agreementUrl = configMap.get("agreementStatusUrl");
        this.privacyPolicyUrl = configMap.get("agreementStatusPrivacyPolicyUrl");
        // If the secret_info key is absent, setAuthSDKInfo receives null.
        phoneAuthHelper.setAuthSDKInfo(secretInfo);

        // The page is configured once per setCallback, before any signIn shows it.
        setupAuthPage();
    }

    @Override
    public boolean isEnableStart() {
        // Always false for this provider.
        return false;
    }

    @Override
    public boolean signIn(Activity mActivity) {
        Log.d(logTag, "signIn ali :mActivity = " + mActivity);
        if (phoneAuthHelper == null) {
            return false;
        }

        // The result arrives asynchronously through the token listener. The return value only says
        // whether the request was issued, with 5000 as the timeout argument.
        phoneAuthHelper.getLoginToken(mActivity, 5000);
        // Each sign-in starts with one retry available, and the checkbox counts as unchecked until
        // a 700003 click reports otherwise.
        retryCount = 0;
        privacyChecked = false;
        return true;
    }

    /**
     * Registers the click and activity-result listeners and clears earlier custom views. It then
     * adds the switch-other view and the XML dialog layout, and finally applies the AuthUIConfig
     * that sizes the dialog from a fixed 400 width.
     */
    private void setupAuthPage() {
        if (phoneAuthHelper == null) {
            return;
        }

        phoneAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                Log.d(logTag, "setUIClickListener-onClick code = " + code + ", context = " + context + ", jsonString = " + jsonString);

                // A payload that fails to parse becomes an empty object, so optBoolean reads false
                // and optString reads an empty string.
                JSONObject json = null;
                try {
                    if (!TextUtils.isEmpty(jsonString)) {
                        json = new JSONObject(jsonString);
                    }
                } catch (JSONException e) {
                    json = new JSONObject();
                }

                // Only 700003, 700010 and 700011 change state; the other listed codes are only
                // logged, and unlisted codes are ignored.
                switch (code) {
                    case "700000":
                        Log.e(logTag, "点击了授权页默认返回按钮");
                        break;

                    case "700001":
                        Log.e(logTag, "点击了授权页默认切换其他登录方式");
                        break;

                    case "700002":
                        Log.e(logTag, "点击一键登录按钮");
                        break;

                    case "700003":
                        // A missing isChecked key reads as false.
                        privacyChecked = json.optBoolean("isChecked");
                        Log.e(logTag, "checkbox状态变为" + json.optBoolean("isChecked"));
                        break;

                    case "700004":
                        Log.e(logTag, "点击协议，name: " + json.optString("name") + ", url: " + json.optString("url"));
                        break;

                    // 700011 and 700010 act the same: both close the auth page and also finish the
                    // Activity given to the constructor.
                    case "700011":
                        Log.e(logTag, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        phoneAuthHelper.quitLoginPage();
                        activity.finish();
                        break;

                    case "700010":
                        Log.e(logTag, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        phoneAuthHelper.quitLoginPage();
                        activity.finish();
                        break;

                    default:
                        break;
                }
            }
        });

        phoneAuthHelper.setActivityResultListener(new ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
                        // 1000002 matches the startActivityForResult call in the other-login
                        // listener. Any other result leaves the auth page open and
                        // pendingOtherLoginType unused.
                        if (requestCode == 1000002 && resultCode == Activity.RESULT_OK) {
                            //二次隐私协议确认后继续三方登录
                            quitWithOtherLogin(pendingOtherLoginType);
                        }
                    }
                }
        );

        // Custom views and XML configs registered by an earlier setCallback are removed before new
        // ones are added, so repeated calls do not stack duplicates.
        phoneAuthHelper.closeAuthPageReturnBack(true);
        phoneAuthHelper.removeAuthRegisterXmlConfig();
        phoneAuthHelper.removeAuthRegisterViewConfig();
        phoneAuthHelper.removePrivacyAuthRegisterViewConfig();
        phoneAuthHelper.removePrivacyRegisterXmlConfig();
        // The orientation passed to setScreenOrientation follows the current screen, using the
        // sensor variant of landscape or portrait.
        boolean isLandscape = ScreenUtil.isLandscape(context);
        if (isLandscape) {
            //横屏
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        } else {
            //竖屏
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        int phoneHeightPixels = AppUtils.getPhoneHeightPixels(context);
        AppUtils.px2dp(context, phoneHeightPixels);
        int phoneWidthPixels = AppUtils.getPhoneWidthPixels(context);
        AppUtils.px2dp(context, phoneWidthPixels);
        screenWidthDp = 400;
        screenHeightDp = 400;
        // With the fixed 400: dialogWidth = 320 and dialogHeight = 320; unit = (320 - 50) / 10 =
        // 27 with integer division; logBtnOffsetY = 27 * 3 + 25 = 106.
        int dialogWidth = (int) (400 * 0.8);
        int dialogHeight = dialogWidth;
        int unit = (dialogHeight - 25 * 2) / 10;
        int logBtnOffsetY = unit * 3 + 25;


        Log.i(logTag, "initUi: mScreenWidthDp = " + screenWidthDp + " ,mScreenHeightDp = " + screenHeightDp
                + " ,dialogWidth = " + dialogWidth + " ,dialogHeight = " + dialogHeight + " ,unit = " + unit + " ,logBtnOffsetY = " + logBtnOffsetY);
        // The inflated other-number view is registered under the key switch_other with root view
        // id 0.
        View switchOtherView = createSwitchOtherView();
        phoneAuthHelper.addAuthRegistViewConfig("switch_other", new AuthRegisterViewConfig.Builder()
                .setRootViewId(0).setView(switchOtherView).build());
        phoneAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_land_dialog, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // Views in the XML layout are found by resource name through
                        // ResourceHelper. The logo drawable is taken from ThemeManager using the
                        // Activity returned by ActivityStackManager rather than the stored one.
                        ImageView icon = (ImageView) findViewById(ResourceHelper.getInstance(context).getId("iv_logo"));
                        icon.setImageDrawable(ThemeManager.getInstance().getNamedDrawable(ActivityStackManager.getInstance().getActivity(), "lq_icon_logo"));

                        //找到其他登录方式icon进行展示
                        OtherLoginView otherLoginView = (OtherLoginView) findViewById(ResourceHelper.getInstance(context).getId("other_login_view"));

                        otherLoginView.setOtherLoginListener(new OtherLoginView.OtherLoginListener() {
                            @Override
                            public void onTypeSelected(OtherLoginType otherLoginType) {
                                // Douyin, TapTap and WeChat need the agreement checkbox. When it
                                // is unchecked, the type is saved and the second privacy screen
                                // starts with request code 1000002, and its OK result later calls
                                // quitWithOtherLogin with the saved type. Every other case
                                // switches immediately.
                                if ((otherLoginType == OtherLoginType.TYPE_OTHER_LOGIN_DOUYIN ||
                                        otherLoginType == OtherLoginType.TYPE_OTHER_LOGIN_TAPTAP ||
                                        otherLoginType == OtherLoginType.TYPE_OTHER_LOGIN__WECHAT) && !privacyChecked) {

                                    Intent intent = SecondPrivacyAgreementActivity.createIntent(ActivityStackManager.getInstance().getActivity(), "同意并登录");
                                    ActivityStackManager.getInstance().getActivity().startActivityForResult(intent, 1000002);
                                    pendingOtherLoginType = otherLoginType;
                                    return;
                                }

                                quitWithOtherLogin(otherLoginType);
                            }
                        });

                        View relativeLayout = findViewById(R.id.container_icon);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();

                    }
                }).build());

        // The dialog is 320 by 320 and the login button sits at offset 106. The privacy links use
        // the two URLs from config. The privacy alert is sized dialogWidth - 40 by dialogHeight -
        // 80, so 280 by 240, and has auto-login enabled.
        phoneAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore("我已阅读且同意")
                .setAppPrivacyColor(
                        Color.parseColor("#4B4B4B"),
                        ThemeManager.getInstance().getButtonColor(context))
                .setAppPrivacyOne("《用户协议》", agreementUrl)
                .setPrivacyOneColor(ThemeManager.getInstance().getButtonColor(context))
                .setAppPrivacyTwo("《隐私政策》", privacyPolicyUrl)
                .setPrivacyTwoColor(ThemeManager.getInstance().getButtonColor(context))
                .setPrivacyTextSize(10)
                .setCheckBoxWidth(12)
                .setCheckBoxHeight(12)
                .setNavHidden(true)
                .setLogBtnToastHidden(true)
                .setSloganHidden(true)
                .setSwitchAccHidden(true)
                .setStatusBarHidden(true)
                .setStatusBarColor(Color.parseColor("#80000000"))
                .setNumberFieldOffsetX(0)
                .setNumberLayoutGravity(Gravity.CENTER)
                .setNumberSizeDp(24)
                .setNumFieldOffsetY(15)
                .setPrivacyOffsetY_B(88)
                .setPageBackgroundPath("dialog_page_background")
                .setLogBtnOffsetY(logBtnOffsetY)
                .setLogBtnMarginLeftAndRight(0)
                .setLogBtnWidth(260)
                .setDialogAlpha(0.5f)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnLayoutGravity(Gravity.CENTER)
                .setLogBtnHeight(34)
                .setLogBtnTypeface(Typeface.DEFAULT_BOLD)
                .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
                .setLogBtnBackgroundDrawable(ThemeManager.getInstance().getPinkBorderDrawable(context))
                .setLogBtnTextSizeDp(12)
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setTapAuthPageMaskClosePage(false)
                .setDialogBottom(false)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setProtocolGravity(Gravity.CENTER_VERTICAL)
                .setScreenOrientation(screenOrientation)
                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertMaskIsNeedShow(true)
                .setPrivacyAlertAlignment(Gravity.CENTER)
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                .setPrivacyAlertOneColor(ThemeManager.getInstance().getButtonColor(context))
                .setPrivacyAlertTwoColor(ThemeManager.getInstance().getButtonColor(context))
                .setPrivacyAlertThreeColor(ThemeManager.getInstance().getButtonColor(context))
                .setPrivacyAlertOperatorColor(ThemeManager.getInstance().getButtonColor(context))
                .setPrivacyAlertWidth(dialogWidth - 40)
                .setPrivacyAlertHeight(dialogHeight - 80)
                .setPrivacyAlertCornerRadiusArray(new int[]{10, 10, 10, 10})
                .setPrivacyAlertTitleTextSize(15)
                .setPrivacyAlertTitleOffsetY(30)
                .setPrivacyAlertTitleColor(Color.BLACK)
                .setPrivacyAlertTitleContent("用户协议及隐私政策")
                .setPrivacyAlertContentTextSize(12)
                .setPrivacyAlertContentColor(ThemeManager.getInstance().getButtonColor(context))
                .setPrivacyAlertContentBaseColor(Color.GRAY)
                .setPrivacyAlertContentHorizontalMargin(20)
                .setPrivacyAlertContentAlignment(Gravity.LEFT)
                .setPrivacyAlertContentVerticalMargin(30)
                .setPrivacyAlertBtnTextColor(Color.WHITE)
                .setPrivacyAlertBtnTextColorPath("privacy_alert_btn_color")
                .setPrivacyAlertBtnBackgroundImgDrawable(ThemeManager.getInstance().getPinkBorderDrawable(ActivityStackManager.getInstance().getActivity()))
                .setPrivacyAlertBtnWidth(240)
                .setPrivacyAlertBtnHeigth(40)
                .setPrivacyAlertBtnVerticalMargin(40)
                .create());
    }

    /**
     * Only two codes act. 600001 reports onLoginStateChanged(true). 600000 wraps the token in an
     * XJUserInfo for onSuccess and then sets the auth listener to null, so later token results are
     * no longer routed here. Other codes are ignored, and parse exceptions are printed.
     */
    private void handleTokenResult(String resultJson) {
        if (phoneAuthHelper == null) {
            return;
        }
        try {
            TokenRet tokenRet = TokenRet.fromJson(resultJson);
            if ("600001".equals(tokenRet.getCode())) {
                Log.i(logTag, "唤起授权页成功：" + resultJson);
                if (loginCallback != null) {
                    loginCallback.onLoginStateChanged(true);
                }

            } else if ("600000".equals(tokenRet.getCode())) {

                Log.i(logTag, "ali获取token成功：" + tokenRet.getToken());
                if (loginCallback != null) {
                    XJUserInfo xjUserInfo = new XJUserInfo();
                    xjUserInfo.token = tokenRet.getToken();
                    loginCallback.onSuccess(xjUserInfo);
                }
                phoneAuthHelper.setAuthListener(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures keep the listener attached, so a retried request reports back through this same
     * method.
     */
    private void handleTokenFailure(String resultJson) {
        if (phoneAuthHelper == null) {
            return;
        }
        TokenRet tokenRet = TokenRet.fromJson(resultJson);
        Log.e(logTag, "Ali授权失败，异常信息：" + resultJson);

        // A first 600015 raises retryCount from 0 to 1 and requests again on the constructor's
        // activity with the same 5000 timeout. A second 600015, or any other code, resets the
        // counter, reports onLoginStateChanged(false) and closes the auth page.
        if (tokenRet.getCode().equals("600015") && retryCount < 1) {
            Log.e(logTag, "授权超时，开始重试：" + retryCount);
            retryCount++;
            phoneAuthHelper.getLoginToken(activity, 5000);
        } else {
            retryCount = 0;

            if (loginCallback != null) {
                loginCallback.onLoginStateChanged(false);
            }
            phoneAuthHelper.quitLoginPage();
        }
    }

    /**
     * This and the lifecycle and account hooks that follow are no-ops for this provider.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void registerOrBinding() {
    }

    @Override
    public void signOut() {
    }

    @Override
    public void unbind() {
    }

    /**
     * The auth page is closed whatever the flag is; its value appears only in the log line.
     */
    @Override
    public void setAutoLogin(boolean enabled) {
        LogManager.getLogger().d("登录成功回调ali：" + enabled);

        if (phoneAuthHelper == null) {
            return;
        }

        if (enabled) {
            phoneAuthHelper.quitLoginPage();
        } else {
            phoneAuthHelper.quitLoginPage();
        }

    }

    /**
     * Closes the auth page before handing the chosen type to onLoginView; loginCallback must
     * already be set through setCallback.
     */
    private void quitWithOtherLogin(OtherLoginType otherLoginType) {
        phoneAuthHelper.quitLoginPage();
        LogManager.getLogger().d("点击三方登录，退出阿里登录");
        loginCallback.onLoginView(otherLoginType);
    }

    /**
     * Inflates custom_switch_other without attaching it, using the new RelativeLayout only for
     * layout params. It wires tv_other_number to close the auth page and open the HOME login view,
     * then tints that text with the theme button color.
     */
    private View createSwitchOtherView() {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.custom_switch_other, relativeLayout, false);
        TextView tvOtherNumber = view.findViewById(R.id.tv_other_number);
        tvOtherNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phoneAuthHelper == null) {
                    return;
                }

                Log.e(logTag, "其他号码");
                phoneAuthHelper.quitLoginPage();
                loginCallback.onLoginView(OtherLoginType.TYPE_OTHER_LOGIN_HOME);
            }
        });

        tvOtherNumber.setTextColor(ThemeManager.getInstance().getButtonColor(context));

        // Full width, content height, aligned to the parent's left edge inside the auth page root.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        view.setLayoutParams(layoutParams);

        return view;
    }


}
