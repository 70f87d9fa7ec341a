/*
 * Login strategy that logs in again with a stored user, either the one passed in or the most
 * recent one from UserSessionManager. tryLogin adopts that user's login type, then doLogin sends
 * it through LoginHelper and relays the outcome to the inherited action callback. A failure with
 * error code 20005 also opens a confirmation dialog whose callback repeats doLogin with the same
 * user. Results carrying code 20004 are wrapped together with the user before relaying.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.dialog.beforelogin.ActivationCodeDialog;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.RemoteLoginUserInfo;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginResultType;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.login.AbstractLoginFunction;
import com.calvira.sdk.function.login.LoginHelper;
import com.calvira.sdk.manager.ActivityStackManager;

public class CachedLogin extends AbstractLoginFunction {

    private LoginHelper loginHelper = new LoginHelper();

    public CachedLogin(LoginType loginType) {
        super(loginType);
    }

    @Override
    public void initialize(Context context, Config config) {

    }

    @Override
    public boolean isEnableStart() {
        return true;
    }

    private void doLogin(Activity activity, final UserInfo user) {
        loginHelper.login(activity, user, new ActionCallBack() {
            @Override
            public void onActionResult(String status, Object obj) {
                // status must be non-null, since equals is called on it.
                if (status.equals(LoginResultType.LOGIN_RESULT_TYPE_FAIL.getResultType() + "")) {
                    // 20005: the account is logged in elsewhere, ask the user to confirm
                    if (obj instanceof XJNetworkException && ((XJNetworkException) obj).getErrorCode() == 20005) {
                        confirmRemoteLogin(activity, user);
                    }
                }
                // This relay runs even when the dialog above was opened, so the caller still
                // receives the failure.
                if (getActionCallback() != null) {
                    if (obj instanceof XJNetworkException && ((XJNetworkException) obj).getErrorCode() == 20004) {
                        // Bundles the attempted user with the server message so the receiver can
                        // act on that account.
                        RemoteLoginUserInfo remoteUser = new RemoteLoginUserInfo();
                        remoteUser.userInfo = user;
                        remoteUser.message = ((XJNetworkException) obj).getMessage();
                        getActionCallback().onActionResult(status, remoteUser);
                    } else {
                        getActionCallback().onActionResult(status, obj);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void confirmRemoteLogin(Activity activity, final UserInfo user) {
        BaseDialogFragment dialog = ActivationCodeDialog.newInstance(user.getLoginName(), "2");
        dialog.setCallback(new ActionCallBack() {
            @Override
            public void onActionResult(String status, Object obj) {
                // Any status from the dialog triggers the retry, and a repeated 20005 reopens the
                // dialog.
                doLogin(activity, user);
            }
        });
        // Shown on the activity tracked by ActivityStackManager, not necessarily the one passed
        // in.
        dialog.show(ActivityStackManager.getInstance().getActivity().getFragmentManager());
    }

    @Override
    public void startLogin(Activity activity, UserInfo currentUserInfo) {
    }

    @Override
    public boolean tryLogin(Activity activity, UserInfo currentUserInfo) {
        this.activity = activity;
        if (currentUserInfo == null) {
            currentUserInfo = UserSessionManager.getInstance().getLatestUser(activity, true);
        }
        if (currentUserInfo == null) {
            LogManager.getLogger().log("本地没有登录记录，无法自动登录");
            return false;
        }
        // typeId must be a decimal integer string, or parseInt throws NumberFormatException before
        // any request is sent.
        this.loginType = LoginType.getLoginTypeForType(Integer.parseInt(currentUserInfo.getTypeId()));
        doLogin(activity, currentUserInfo);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
