// Stand-in for the Aliyun number-auth SDK's token listener, set by the one-click login on
// PhoneNumberAuthHelper: every answer is a JSON TokenRet (code, message, token), delivered as a
// success (auth page shown "600001", token "600000") or a failure (e.g. timeout "600015").
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
