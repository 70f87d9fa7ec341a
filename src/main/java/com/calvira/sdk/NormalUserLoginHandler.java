/*
 * Provides the normal-account login path. startLogin shows a registration dialog seeded with the
 * user's login name. tryLogin opens a login activity for a result and always returns false, since
 * the outcome arrives later. When that activity returns OK, onActivityResult reports success with
 * the latest stored user to the callback, and the licence config decides whether the path is
 * offered.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.beforelogin.NormalUserLoginActivity;
import com.calvira.sdk.dialog.beforelogin.RegisterFragment;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginResultType;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.AbstractLoginFunction;

public class NormalUserLoginHandler extends AbstractLoginFunction {
    public NormalUserLoginHandler(LoginType loginType) {
        super(loginType);
    }

    @Override
    public void initialize(Context context, Config licenseConfig) {
    }

    @Override
    public void setCallback(ActionCallBack callback) {
        super.setCallback(callback);
    }

    @Override
    public void startLogin(Activity activity, UserInfo userInfo) {
        // Stored so onActivityResult can later look up the latest user through it.
        this.activity = activity;
        BaseDialogFragment registerFragment = RegisterFragment.newInstance(userInfo.getLoginName());
        registerFragment.show(activity.getFragmentManager());
        registerFragment.setCallback(actionCallback);

    }

    @Override
    public boolean tryLogin(Activity context, UserInfo userInfo) {
        activity = context;
        Intent intent = NormalUserLoginActivity.createIntent(context, userInfo);
        // Request code 1000001 must match the check in onActivityResult; the result reaches this
        // handler only if it is forwarded to onActivityResult.
        context.startActivityForResult(intent, 1000001);
        return false;
    }

    @Override
    public boolean isEnableStart() {
        Config config = SdkConfig.licenseConfig;
        if (config == null)
            return false;
        return "100".equals(config.noPhoneLoginStatus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000001) {
            // Cancelled or failed results, and a missing callback, produce no report at all.
            if (actionCallback != null && resultCode == Activity.RESULT_OK) {
                actionCallback.onActionResult(LoginResultType.LOGIN_RESULT_TYPE_SUC.getResultType() + "", UserSessionManager.getInstance()
                        .getLatestUser(activity, false));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
