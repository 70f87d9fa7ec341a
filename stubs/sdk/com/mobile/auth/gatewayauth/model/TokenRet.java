// Stand-in for the Aliyun number-auth SDK's token answer. The one-click login parses each JSON
// answer of TokenResultListener with fromJson and reads its code ("600000" token, "600001" auth
// page shown, "600015" timeout) and, for "600000", the token.
package com.mobile.auth.gatewayauth.model;

import com.google.gson.Gson;

public class TokenRet {
    private String code;
    private String token;

    /**
     * Only code and token are kept; the SDK's TokenRet also has getMsg.
     */
    public static TokenRet fromJson(String json) {
        return new Gson().fromJson(json, TokenRet.class);
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
