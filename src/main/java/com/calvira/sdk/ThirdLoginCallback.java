/*
 * Third-party login callback that adds notice of the login view type shown and of login state
 * changes.
 */
package com.calvira.sdk;

import com.calvira.sdk.base.login.XJThirdPartLoginCallback;
import com.calvira.sdk.function.login.view.OtherLoginType;

public interface ThirdLoginCallback extends XJThirdPartLoginCallback {
    void onLoginView(OtherLoginType loginType);

    void onLoginStateChanged(boolean state);
}
