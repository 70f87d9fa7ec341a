/*
 * Base for logins through an external provider: initialize builds the provider handler,
 * setCallback wires its result callback, and startLogin or tryLogin start the provider flow. A
 * provider result that carries a token goes straight to login, while one with only a code is first
 * exchanged on the server for a third-party id. Both paths end in launchLogin, and failures and
 * cancels go to the shared action callback. initialize must run before setCallback, since
 * setCallback only wires a handler that already exists.
 */
package com.calvira.sdk.function.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvira.sdk.AccountApi;
import com.calvira.sdk.LogManager;
import com.calvira.sdk.RequestManager;
import com.calvira.sdk.UserSessionManager;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.login.IThirdLogin;
import com.calvira.sdk.base.login.XJThirdPartLoginCallback;
import com.calvira.sdk.base.login.XJUserInfo;
import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginResultType;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.exception.BaseXJException;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.request.login.third.GetThirdUserInfoRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.util.common.DataTransformUtil;
import com.calvira.sdk.util.common.DateUtil;

import java.security.SecureRandom;
import java.util.Date;
import java.util.Map;

/**
 * 第三方登录功能基类
 */
public abstract class ThirdPartyLoginFunction extends AbstractLoginFunction {
    //第三方登录方法
    private IThirdLogin thirdLogin;
    private LoginHelper loginHelper = new LoginHelper();

    public ThirdPartyLoginFunction(LoginType loginType) {
        super(loginType);
    }

    /**
     * Subclasses return the provider handler, or null; with a null handler the callback wiring,
     * start and activity-result forwarding do nothing, and tryLogin returns false.
     */
    protected abstract IThirdLogin createThirdLogin(Context context, Config config);

    /**
     * The login adapter module className, or null (its absence reported) when the game doesn't ship it.
     */
    protected IThirdLogin initLoginAdapter(String className, Context context, Map<String, String> params) {
        // Whatever initAdapter returns is cast here; a null result is only reported as a printed
        // stack trace, not thrown, so callers get null back and must handle it.
        IThirdLogin loginHandler = (IThirdLogin) initAdapter(className, context, params);
        if (loginHandler == null) {
            new BaseXJException("未正确引用组件适配器：" + className).printStackTrace();
        }
        return loginHandler;
    }

    /**
     * 渠道登录成功
     *
     * @param userInfo 登录用户信息
     */
    protected void onChannelLoginSuccess(XJUserInfo userInfo) {
        LogManager.getLogger().d( "开始doChannelLoginSuc 登录");
        // 不在日志中输出凭证内容
        LogManager.getLogger(false).d( "token:" + (TextUtils.isEmpty(userInfo.token) ? "" : "***") + "    "+"code:" + (TextUtils.isEmpty(userInfo.code) ? "" : "***"));
        // Copies the provider result and tags it with this function's login type number, stored as
        // a string, before handing it on.
        UserInfo loginUser = new UserInfo(userInfo);
        loginUser.setTypeId(loginType.getLoginType() + "");
        launchLogin(loginUser);
    }

    /**
     * code换三方id
     */
    protected void fetchUserInfoByCode(final XJUserInfo userInfo) {
        LogManager.getLogger().d( "开始doGetUserInfoForCode 登录");
        final UserInfo loginInfo = new UserInfo(userInfo);
        loginInfo.setTypeId(loginType.getLoginType() + "");
        String tempPassword;
        // 生成临时登录名和密码
        String dateTime = DateUtil.getFormatDateTime(new Date(), "yyyyMMddHHmmss");
        // Temporary login name: three random characters, uppercased, then dateTime.substring(7),
        // which keeps the last seven digits of yyyyMMddHHmmss (the second day digit plus HHmmss).
        String loginName = "";
        loginName += DataTransformUtil.getRandomCharacter();
        loginName += DataTransformUtil.getRandomCharacter();
        loginName += DataTransformUtil.getRandomCharacter();
        loginName = loginName.toUpperCase();
        loginName += dateTime.substring(7);
        // The temporary password is a random 13-digit number.
        tempPassword = String.valueOf(1000000000000L + Math.floorMod(new SecureRandom().nextLong(), 9000000000000L));
        UserSessionManager.getInstance().getLoginUsers(loginType);
        loginInfo.showName = "登录中";
        loginInfo.setLoginName(loginName);
        loginInfo.setLoginPwd(tempPassword);
        // The server is asked to resolve the provider code for this login type; the temporary name
        // and password travel with loginInfo into launchLogin.
        GetThirdUserInfoRequest getThirdUserInfoRequest = new GetThirdUserInfoRequest();
        getThirdUserInfoRequest.setCode(userInfo.code);
        getThirdUserInfoRequest.setTypeId(loginType.getLoginType() + "");
        LogManager.getLogger().log("微信授权成功，根据code 获取微信三方id");
        requestHelper.execute(AccountApi.getThirdUserInfo(getThirdUserInfoRequest), new RequestManager.DataCallback<DataResponse<UserInfo>>() {
            @Override
            public void onSuccess(DataResponse<UserInfo> userInfoDataResponse) {
                UserInfo thirdUser = userInfoDataResponse.data;
                // A null payload still goes on to login, just without a third-party number.
                if (thirdUser != null) {
                    loginInfo.setThirdpartyNo(thirdUser.getThirdpartyNo());
                }
                launchLogin(loginInfo);
                LogManager.getLogger().log("微信三方id 获取成功=>登录到服务端接口");
            }

            @Override
            public void onError(XJNetworkException exception) {
                // A failed exchange ends the attempt with a fail result and no login call.
                if (getActionCallback() != null) {
                    getActionCallback().onActionResult(LoginResultType.LOGIN_RESULT_TYPE_FAIL.getResultType() + "", exception);
                }
                LogManager.getLogger().log("微信三方id 获取失败：" + exception.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thirdLogin != null) {
            thirdLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (thirdLogin != null) {
            thirdLogin.onDestroy();
        }
    }

    //启动登录
    protected void launchLogin(UserInfo userInfo) {
        // Login runs on the activity given by ActivityStackManager, not the one saved by
        // startLogin or tryLogin.
        loginHelper.loginWithStrategy(ActivityStackManager.getInstance().getActivity(), this, userInfo, actionCallback);
    }

    @Override
    public void setCallback(ActionCallBack callback) {
        super.setCallback(callback);
        // Only a handler created by initialize gets wired; if this runs first, provider results
        // have no callback to reach.
        if (thirdLogin != null) {
            thirdLogin.init(new XJThirdPartLoginCallback() {
                @Override
                public void onSuccess(XJUserInfo thirdPartLoginUserInfo) {
                    //处理登录成功
                    LogManager.getLogger().d( "获取到三方登录信息：" + (TextUtils.isEmpty(thirdPartLoginUserInfo.token) ? "" : "***"));
                    // Only a result with an empty token and a non-empty code takes the exchange
                    // route; when both are empty it still goes to onChannelLoginSuccess.
                    if (TextUtils.isEmpty(thirdPartLoginUserInfo.token) && !TextUtils.isEmpty(thirdPartLoginUserInfo.code)) {
                        fetchUserInfoByCode(thirdPartLoginUserInfo);
                    } else {
                        onChannelLoginSuccess(thirdPartLoginUserInfo);
                    }
                }

                @Override
                public void onBindSuc(XJUserInfo thirdPartLoginUserInfo) {

                }

                @Override
                public void onFailure(XJBaseException exception) {
                    if (getActionCallback() != null) {
                        getActionCallback().onActionResult(LoginResultType.LOGIN_RESULT_TYPE_FAIL.getResultType() + "", exception);
                    }
                }

                @Override
                public void onCancel() {
                    if (getActionCallback() != null) {
                        // A cancel reports the cancel result code with an empty string in place of
                        // an exception.
                        getActionCallback().onActionResult(LoginResultType.LOGIN_RESULT_TYPE_CANCEL.getResultType() + "", "");
                    }
                }
            });
        }
    }

    @Override
    public void initialize(Context context, Config config) {
        // When start is disabled, thirdLogin is left as it was, so on a first call it stays null.
        if (!isEnableStart()) {
            return;
        }
        //创建登录的三方登录
        thirdLogin = createThirdLogin(context, config);
    }

    @Override
    public void startLogin(Activity activity, UserInfo userInfo) {
        this.activity = activity;
        if (thirdLogin != null) {
            // userInfo is not used here; only the provider's register-or-bind flow starts, and its
            // outcome arrives through the callback wired in setCallback.
            thirdLogin.registerOrBinding();
        }
    }

    @Override
    public boolean tryLogin(Activity activity, UserInfo userInfo) {
        this.activity = activity;
        // Returns false when no handler exists; otherwise the result of signIn is returned as-is.
        return thirdLogin != null && thirdLogin.signIn(activity);
    }
}
