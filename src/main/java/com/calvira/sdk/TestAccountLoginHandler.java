/*
 * Test-account login. tryLogin opens a separate activity for a result, and when onActivityResult
 * is called with the matching code and RESULT_OK, it reports success with the latest stored user.
 * initialize and startLogin do nothing, so only tryLogin starts this flow.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.beforelogin.TestNormalUserLoginActivity;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginResultType;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.AbstractLoginFunction;

/**
 * 测试账号登录：打开测试账号登录页，结果经 onActivityResult 返回。
 */
public class TestAccountLoginHandler extends AbstractLoginFunction {
    public TestAccountLoginHandler(LoginType loginType) {
        super(loginType);
    }

    @Override
    public void initialize(Context context, Config config) {
    }

    @Override
    public void startLogin(Activity activity, UserInfo userInfo) {
    }

    @Override
    public boolean tryLogin(Activity context, UserInfo userInfo) {
        // Stored so onActivityResult can later read the latest user with the same activity.
        activity = context;
        Intent intent = TestNormalUserLoginActivity.createIntent(context, userInfo);
        // 请求码与 onActivityResult 中一致；结果稍后返回，所以这里返回 false
        context.startActivityForResult(intent, 1000004);
        return false;
    }

    @Override
    public boolean isEnableStart() {
        Config config = SdkConfig.licenseConfig;
        if (config == null) {
            return false;
        }
        return config.accountInvestigationStatus == 100;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000004) {
            // Only RESULT_OK reports; a cancel or any other result code sends nothing to
            // actionCallback.
            if (actionCallback != null && resultCode == Activity.RESULT_OK) {
                // The success type is sent as a string and paired with the newest saved user from
                // UserSessionManager.
                actionCallback.onActionResult(LoginResultType.LOGIN_RESULT_TYPE_SUC.getResultType() + "", UserSessionManager.getInstance()
                        .getLatestUser(activity, false));
            }
        }
    }
}
