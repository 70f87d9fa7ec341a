/*
 * Adapts a one-click phone login provider to the SDK's third-party login flow. createThirdLogin
 * builds the provider from license config values, and setLoading and setCallback forward state to
 * it. Provider events become LoginResultType codes on the action callback. On success, the
 * provider's token is wrapped in a UserInfo with generated placeholder credentials and handed to
 * launchLogin.
 */
package com.calvira.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.login.IThirdLogin;
import com.calvira.sdk.base.login.XJUserInfo;
import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginResultType;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.ThirdPartyLoginFunction;
import com.calvira.sdk.function.login.view.OtherLoginType;
import com.calvira.sdk.util.common.DataTransformUtil;
import com.calvira.sdk.util.common.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OneClickLogin extends ThirdPartyLoginFunction {

    /**
     * Set only by createThirdLogin. Until then, setLoading and setCallback leave the provider
     * alone, so setCallback must follow createThirdLogin for events to arrive.
     */
    ThirdLoginProvider loginProvider;

    public OneClickLogin(LoginType type) {
        super(type);
    }


    @Override
    public boolean isEnableStart() {
        // Enabled only when a license config exists and its oneClickLoginStatus is exactly 100.
        // Any other value, or no config at all, disables it.
        Config config = SdkConfig.licenseConfig;
        if (config == null) {
            return false;
        }
        if (config.oneClickLoginStatus == 100) {
            return true;
        }
        return false;
    }

    @Override
    protected IThirdLogin createThirdLogin(Context context, Config config) {
        // Reads SdkConfig.licenseConfig rather than the config argument, so the global config must
        // be non-null when this runs.
        Map<String, String> ext = new HashMap<>();
        ext.put("secret_info", SdkConfig.licenseConfig.appKeySecret);
        ext.put("agreementStatusUrl", SdkConfig.licenseConfig.agreementStatusUrl);
        ext.put("agreementStatusPrivacyPolicyUrl", SdkConfig.licenseConfig.agreementStatusPrivacyPolicyUrl);
        loginProvider = new AliQuickLoginImp(context, ext);
        return loginProvider;
    }

    @Override
    public void setLoading(boolean isLoad) {
        super.setLoading(isLoad);
        if (loginProvider != null) {
            loginProvider.setAutoLogin(isLoad);
        }
    }



    @Override
    public void setCallback(ActionCallBack callback) {
        super.setCallback(callback);
        if (loginProvider != null) {
            loginProvider.setCallback(new ThirdLoginCallback() {
                @Override
                public void onLoginView(OtherLoginType otherLoginType) {
                    // Each event is reported as its LoginResultType number converted to a string,
                    // plus an event-specific payload. With no action callback set, the event is
                    // dropped.
                    if (getActionCallback() != null) {
                        getActionCallback().onActionResult(LoginResultType.LOGIN_RESULT_ONE_LOGIN.getResultType() + "", otherLoginType);
                    }
                }

                @Override
                public void onCancel() {
                    if (getActionCallback() != null) {
                        getActionCallback().onActionResult(LoginResultType.LOGIN_RESULT_TYPE_CANCEL.getResultType() + "", "");
                    }
                }

                @Override
                public void onFailure(XJBaseException exception) {
                    if (getActionCallback() != null) {
                        getActionCallback().onActionResult(LoginResultType.LOGIN_RESULT_TYPE_FAIL.getResultType() + "", exception);
                    }
                }

                @Override
                public void onSuccess(XJUserInfo userInfo) {
                    // Only whether a token exists is logged, and the token itself is masked.
                    LogManager.getLogger().debug("获取到三方登录信息：" + (TextUtils.isEmpty(userInfo.token) ? "" : "******"));
                    // The code lookup runs only when the token is empty and a code is present. A
                    // token, or no code at all, goes straight to onChannelLoginSuccess.
                    if (!TextUtils.isEmpty(userInfo.token) || TextUtils.isEmpty(userInfo.code)) {
                        onChannelLoginSuccess(userInfo);
                        return;
                    }
                    fetchUserInfoByCode(userInfo);
                }

                @Override
                public void onBindSuc(XJUserInfo user) {

                }

                @Override
                public void onLoginStateChanged(boolean isLoad) {
                    if (getActionCallback() != null) {
                        getActionCallback().onActionResult(LoginResultType.LOGIN_RESULT_TYPE_LOAD.getResultType() + "", isLoad);
                    }
                }
            });
        }
    }


    @Override
    protected void onChannelLoginSuccess(XJUserInfo userInfo) {
        LogManager.getLogger().debug("开始doChannelLoginSuc aliLoginImp 登录");
        // 三方登录成功
        UserInfo info = new UserInfo(userInfo);
        info.setTypeId(loginType.getLoginType() + "");
        String dateTime = DateUtil.getFormatDateTime(new Date(), "yyyyMMddHHmmss");
        String userName = "" + DataTransformUtil.getRandomCharacter() + DataTransformUtil.getRandomCharacter() +
                DataTransformUtil.getRandomCharacter();
        // dateTime has 14 characters in yyyyMMddHHmmss form, so substring(7) keeps the last day
        // digit plus HHmmss, seven digits in all. If each getRandomCharacter call yields one
        // letter, the name has ten characters, for example ABC followed by 5093045.
        String loginName = userName.toUpperCase() + dateTime.substring(7);
        // The placeholder password is the current time in milliseconds, as a decimal string.
        String pass = System.currentTimeMillis() + "";
        UserSessionManager.getInstance().getLoginUsers(LoginType.ALI);
        info.showName = "登录中";
        info.setLoginName(loginName);
        info.setLoginPwd(pass);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", userInfo.getXJToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.oneClickLoginParams = jsonObject.toString();
        // This login path always sends area code 86.
        info.setAreaCode("86");
        launchLogin(info);
    }



}
