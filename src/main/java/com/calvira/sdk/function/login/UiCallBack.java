/*
 * Receives login results from AutoLoginDialog on any thread and posts each one to the activity's
 * UI thread as a ResultRunnable, carrying the helper, activity, caller callback and optional
 * strategy.
 */
package com.calvira.sdk.function.login;

import android.app.Activity;

import com.calvira.sdk.callback.ActionCallBack;

class UiCallBack implements ActionCallBack {
    final LoginHelper loginHelper;

    final Activity activity;
    final ActionCallBack callBack;
    final LoginStrategy loginStrategy;

    UiCallBack(LoginHelper loginHelper, Activity activity, ActionCallBack callBack, LoginStrategy strategy) {
        this.loginHelper = loginHelper;
        this.activity = activity;
        this.callBack = callBack;
        this.loginStrategy = strategy;
    }

    public void onActionResult(String actionCode, Object result) {
        this.activity.runOnUiThread(new ResultRunnable(this, actionCode, result));
    }
}
