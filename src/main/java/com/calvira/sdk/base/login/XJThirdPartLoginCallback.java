/*
 * Outcome of a third-party login: user info on sign-in or bind, an exception on failure, or a
 * cancel.
 */
package com.calvira.sdk.base.login;

import com.calvira.sdk.base.exception.XJBaseException;

/**
 * 三方登录结果回调
 */
public interface XJThirdPartLoginCallback {
    void onSuccess(XJUserInfo userInfo);

    void onBindSuc(XJUserInfo userInfo);

    void onFailure(XJBaseException exception);

    void onCancel();
}
