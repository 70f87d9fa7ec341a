/*
 * Phone-number login function. tryLogin stamps the user with this handler's login type id and
 * passes it to LoginHelper, while startLogin shows the registration dialog. Both record the
 * activity first and route their outcomes to the inherited actionCallback. isEnableStart gates the
 * whole function on the license config.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.beforelogin.RegisterDialog;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.AbstractLoginFunction;
import com.calvira.sdk.function.login.LoginHelper;

/**
 * 手机号登录：tryLogin 用传入的手机号账号登录，startLogin 打开手机号注册弹窗。
 */
public class PhoneLoginHandler extends AbstractLoginFunction {
    private LoginHelper loginHelper = new LoginHelper();

    public PhoneLoginHandler(LoginType loginType) {
        super(loginType);
    }

    @Override
    public void initialize(Context context, Config config) {
    }

    @Override
    public boolean tryLogin(Activity activity, UserInfo userInfo) {
        this.activity = activity;
        if (userInfo == null) {
            return false;
        }
        // The type id is sent as a string; for example, a login type of 3 becomes "3".
        userInfo.setTypeId(loginType.getLoginType() + "");
        loginHelper.login(activity, userInfo, actionCallback);
        // true only means the login was started; its outcome arrives later through actionCallback,
        // not through this return value.
        return true;
    }

    @Override
    public void startLogin(Activity activity, UserInfo userInfo) {
        this.activity = activity;
        // 注册弹窗以手机号和区号预填，userInfo 不能为空
        BaseDialogFragment registerDialog = RegisterDialog.newInstance(userInfo.getInputMobileNo(), userInfo.getAreaCode());
        registerDialog.show(activity.getFragmentManager());
        // The dialog reports through the same actionCallback that tryLogin passes to LoginHelper,
        // so both entry points end in one callback.
        registerDialog.setCallback(actionCallback);
    }

    @Override
    public boolean isEnableStart() {
        Config config = SdkConfig.licenseConfig;
        if (config == null) {
            return false;
        }
        // False until the license config is loaded. After that, the function is enabled only when
        // phoneLoginStatus equals "100"; a null status gives false without throwing, because
        // equals is called on the literal.
        return "100".equals(config.phoneLoginStatus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
