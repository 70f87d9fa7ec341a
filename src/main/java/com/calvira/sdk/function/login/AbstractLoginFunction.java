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
        // Pending requests are cancelled; the manager stays for the logins after the game's screen
        // comes back (initialize sets the handler up again, not its manager).
        if (requestHelper != null) {
            requestHelper.cancelAll();
        }
    }

    protected ActionCallBack getActionCallback() {
        return actionCallback;
    }

    @Override
    public void setLoading(boolean isLoading) {
    }
}
