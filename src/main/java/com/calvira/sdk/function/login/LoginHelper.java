/*
 * Takes a UserInfo through login or registration and into the session. loginWithStrategy shows
 * AutoLoginDialog with a UiCallBack, whose results come back on the UI thread through
 * ResultRunnable to completeLogin, handleLoginFailure or handleLoginCancel. registerAndLogin sends
 * a register request and, on success, goes to handleRegisterSuccess. Both success paths store the
 * user in UserInfoManager and UserSessionManager, report it, and pass the success code with the
 * UserInfo to the caller's callback. Result codes are always sent as strings: the
 * LoginResultType's int result type plus an empty string.
 */
package com.calvira.sdk.function.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.calvira.sdk.AccountApi;
import com.calvira.sdk.LogManager;
import com.calvira.sdk.ReportHelper;
import com.calvira.sdk.RequestManager;
import com.calvira.sdk.UserSessionManager;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.afterlogin.ImmaturityRemainingAvailableTipsActivity;
import com.calvira.sdk.dialog.beforelogin.AutoLoginDialog;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginResultType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.request.login.RegisterRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.common.ViewUtil;

public class LoginHelper {
    /**
     * Log tag, also read by ResultRunnable so its log lines share this tag.
     */
    String tag = "c";


    /**
     * Sets the user as current, adds it to the session list, and only then marks it as registered
     * with setIsRegister(100). The certification view is shown unless overseaIpStatus equals
     * "100". Registration is reported before the caller is told of success; a null callback is
     * skipped.
     */
    protected void handleRegisterSuccess(Activity activity, UserInfo userInfo, ActionCallBack callBack) {
        UserInfoManager.setUserInfo(userInfo);
        UserSessionManager.getInstance().addLoginUser(activity, userInfo);
        userInfo.setIsRegister(100);
        if (!"100".equals(SdkConfig.licenseConfig.overseaIpStatus)) {
            ViewUtil.certification(activity);
        }
        ReportHelper.reportRegister(userInfo);
        if (callBack != null) {
            callBack.onActionResult(LoginResultType.LOGIN_RESULT_TYPE_SUC.getResultType() + "", userInfo);
        }
    }


    /**
     * Same as loginWithStrategy with no strategy, so ResultRunnable never toggles any loading
     * state for this path.
     */
    public void login(Activity activity, UserInfo userInfo, ActionCallBack callBack){
        loginWithStrategy(activity, null, userInfo, callBack);

    }

    /**
     * The user is not signed in here: AutoLoginDialog does the work and reports through the
     * UiCallBack, which carries this helper, the activity, the caller's callback and the optional
     * strategy.
     */
    public void loginWithStrategy(final Activity activity, final LoginStrategy loginStrategy, final UserInfo userInfo, final ActionCallBack callBack) {
        LogManager.getLogger().logFormat(tag, " Activity [{0}],  ActionCallBack [{1}],XJActivityManager.getInstance().getCurrentActivity() [{2}]", activity, callBack, ActivityStackManager.getInstance().getCurrentActivity());
        LogManager.getLogger(false).logFormat(tag, " UserInfo [{0}]", userInfo.toString());
        AutoLoginDialog.createAndShow(activity, userInfo, new UiCallBack(this, activity, callBack, loginStrategy));

    }


    /**
     * On success, the server's UserInfo gets the type id, typed password, mobile number and email
     * from the request before it is stored. On error, the callback gets the fail code with the
     * exception and the message is toasted. callBack is used without a null check on that path, so
     * callers must pass one.
     */
    public void registerAndLogin(final RequestManager requestHelper, final Activity activity, final RegisterRequest registerRequest, final ActionCallBack callBack) {
        requestHelper.execute(AccountApi.register(registerRequest), new RequestManager.DataCallback<DataResponse<UserInfo>>() {
            public void onSuccess(DataResponse<UserInfo> response) {
                UserInfo userInfo = response.data;
                userInfo.setTypeId(registerRequest.getTypeId() + "");
                userInfo.setLoginPwd(registerRequest.getYwPwd());
                userInfo.setInputMobileNo(registerRequest.getInputMobileNo());
                userInfo.setInputBindEmail(registerRequest.getInputBindEmail());
                handleRegisterSuccess(activity, userInfo, callBack);
            }

            public void onError(XJNetworkException exception) {
                callBack.onActionResult(LoginResultType.LOGIN_RESULT_TYPE_FAIL.getResultType() + "", exception);
                ToastUtil.showToast(exception.getMessage(), activity);
            }
        });
    }


    /**
     * The show name is cleared before the user is stored in the session. A user flagged as
     * registered is reported as a registration and then as a login.
     */
    final void completeLogin(Activity activity, UserInfo userInfo, ActionCallBack callBack) {
        UserInfoManager.setUserInfo(userInfo);
        userInfo.showName = "";
        UserSessionManager.getInstance().addLoginUser(activity, userInfo);
        if (userInfo.isRegister()) {
            ReportHelper.reportRegister(userInfo);
        }
        ReportHelper.reportLogin(userInfo);
        // Certification is shown only when overseaIpStatus is not "100" and the user's
        // isCertification is not "1".
        if (!"100".equals(SdkConfig.licenseConfig.overseaIpStatus)) {
            if (!"1".equals(userInfo.getIsCertification())) {
                ViewUtil.certification(activity);
            }
        }
        // A non-empty minor access reminder opens the reminder screen before the caller is told of
        // success.
        if (!TextUtils.isEmpty(userInfo.getMinorAccessReminder())) {
            Intent remindIntent = ImmaturityRemainingAvailableTipsActivity.createIntent(activity,
                    userInfo.getMinorAccessReminder(), "进入游戏");
            activity.startActivity(remindIntent);
        }

        if (callBack != null) {
            callBack.onActionResult(LoginResultType.LOGIN_RESULT_TYPE_SUC.getResultType() + "", userInfo);
        }
    }


    protected void handleLoginFailure(XJBaseException exception, ActionCallBack callBack) {
        if (callBack != null) {
            callBack.onActionResult(LoginResultType.LOGIN_RESULT_TYPE_FAIL.getResultType() + "", exception);
        }
    }

    /**
     * Cancel carries an empty string as its result rather than a UserInfo or an exception.
     */
    protected void handleLoginCancel(ActionCallBack callBack) {
        if (callBack != null) {
            callBack.onActionResult(LoginResultType.LOGIN_RESULT_TYPE_CANCEL.getResultType() + "", "");
        }
    }


}
