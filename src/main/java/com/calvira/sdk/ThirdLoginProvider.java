/*
 * Third-party login contract that adds a callback setter and an auto-login switch.
 */
package com.calvira.sdk;

import com.calvira.sdk.base.login.IThirdLogin;

public interface ThirdLoginProvider extends IThirdLogin {
    void setCallback(ThirdLoginCallback callback);

    void setAutoLogin(boolean enabled);
}
