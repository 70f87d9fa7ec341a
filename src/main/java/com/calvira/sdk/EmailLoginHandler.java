/*
 * Email variant of PhoneLoginHandler. It keeps the inherited login path and replaces only how
 * login starts and whether it may start.
 */
package com.calvira.sdk;

import android.app.Activity;

import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.beforelogin.RegisterDialog;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;

/**
 * 邮箱登录：tryLogin 与手机号登录相同（用传入的邮箱账号登录），startLogin 打开邮箱注册弹窗。
 */
public class EmailLoginHandler extends PhoneLoginHandler {

    public EmailLoginHandler(LoginType loginType) {
        super(loginType);
    }

    @Override
    public void startLogin(Activity activity, UserInfo userInfo) {
        // The activity field comes from the superclass and is stored before the dialog opens.
        this.activity = activity;
        // 注册弹窗以邮箱预填，userInfo 不能为空
        BaseDialogFragment registerDialog = RegisterDialog.newInstance(userInfo.getInputBindEmail(), userInfo.getAreaCode());
        registerDialog.show(activity.getFragmentManager());
        // The callback is attached after show; the inherited actionCallback receives the dialog's
        // results.
        registerDialog.setCallback(actionCallback);
    }

    @Override
    public boolean isEnableStart() {
        Config config = SdkConfig.licenseConfig;
        if (config == null) {
            return false;
        }
        // emailRegisterStatus is text, so it is compared with the String "100"; a null status
        // gives false.
        return "100".equals(config.emailRegisterStatus);
    }
}
