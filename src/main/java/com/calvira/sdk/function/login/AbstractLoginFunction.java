package com.calvira.sdk.function.login;

import android.app.Activity;

import com.calvira.sdk.RequestManager;
import com.calvira.sdk.base.XJBaseFunction;
import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.entity.type.LoginType;

/**
 * Base for login strategies. Holds the result callback, the login type and a request manager that
 * is cancelled on destroy.
 */
public abstract class AbstractLoginFunction extends XJBaseFunction implements LoginStrategy {
    protected ActionCallBack actionCallback;

    protected LoginType loginType;

    protected RequestManager requestHelper = new RequestManager();

    protected Activity activity;

    public AbstractLoginFunction(LoginType loginType) {
        this.loginType = loginType;
    }

    @Override
    public void setCallback(ActionCallBack actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    public void onDestroy() {
        // The manager is nulled after cancelling, so a second onDestroy does nothing.
        if (requestHelper != null) {
            requestHelper.cancelAll();
            requestHelper = null;
        }
    }

    protected ActionCallBack getActionCallback() {
        return actionCallback;
    }

    @Override
    public void setLoading(boolean isLoading) {
    }
}
