/*
 * Runs on the UI thread and routes one login result by its action code. Success runs completeLogin
 * and then sets the strategy loading; fail reports only an XJBaseException result and clears
 * loading; cancel reports the cancel and clears loading. Any other code is ignored, and a null
 * strategy, as with LoginHelper.login, skips the loading step.
 */
package com.calvira.sdk.function.login;

import com.calvira.sdk.LogManager;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginResultType;

class ResultRunnable implements Runnable {
    final UiCallBack uiCallBack;
    final String actionCode;
    final Object result;

    ResultRunnable(UiCallBack uiCallBack, String actionCode, Object result) {
        this.uiCallBack = uiCallBack;
        this.actionCode = actionCode;
        this.result = result;
    }

    public void run() {
        LogManager.getLogger().logFormat(this.uiCallBack.loginHelper.tag, "actionCode [{0}]", this.actionCode);
        // The code is compared as a string, the same form LoginHelper sends.
        if (this.actionCode.equals(LoginResultType.LOGIN_RESULT_TYPE_SUC.getResultType() + "")) {
            UserInfo userInfo = (UserInfo) this.result;
            this.uiCallBack.loginHelper.completeLogin(this.uiCallBack.activity, userInfo, this.uiCallBack.callBack);
            LoginStrategy strategy = this.uiCallBack.loginStrategy;
            if (strategy != null) {
                strategy.setLoading(true);
            }


        } else if (this.actionCode.equals(LoginResultType.LOGIN_RESULT_TYPE_FAIL.getResultType() + "")) {
            // A failure whose result is not an XJBaseException reaches no callback, but loading is
            // still cleared.
            if (this.result instanceof XJBaseException) {
                this.uiCallBack.loginHelper.handleLoginFailure((XJBaseException) this.result, this.uiCallBack.callBack);
            }
            LoginStrategy strategy = this.uiCallBack.loginStrategy;
            if (strategy != null) {
                strategy.setLoading(false);
            }

        } else if (this.actionCode.equals(LoginResultType.LOGIN_RESULT_TYPE_CANCEL.getResultType() + "")) {
            this.uiCallBack.loginHelper.handleLoginCancel(this.uiCallBack.callBack);
            LoginStrategy strategy = this.uiCallBack.loginStrategy;
            if (strategy != null) {
                strategy.setLoading(false);
            }
        }
    }
}
