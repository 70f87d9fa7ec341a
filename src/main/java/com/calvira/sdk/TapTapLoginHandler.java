/*
 * TapTap login function. On setup it builds a parameter map from the license config's TapTap
 * client id and token, and has the base class load the adapter class by name. isEnableStart
 * reports whether the license turns the function on.
 */
package com.calvira.sdk;

import android.content.Context;

import com.calvira.sdk.base.login.IThirdLogin;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.ThirdPartyLoginFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * TapTap登录
 */
public class TapTapLoginHandler extends ThirdPartyLoginFunction {
    public TapTapLoginHandler(LoginType type) {
        super(type);
    }

    @Override
    protected IThirdLogin createThirdLogin(Context context, Config config) {
        Map<String, String> tapAdapterParams = new HashMap<>();
        tapAdapterParams.put("client_id", config.tapTapLoginClientId);
        tapAdapterParams.put("client_token", config.tapTapLoginToken);

        // The adapter is found by class name, so this login works only when that class is present
        // in the build.
        return initLoginAdapter("com.calvira.sdk.login.TapTapLoginImp", context, tapAdapterParams);
    }

    /**
     * 是否开启登录流程
     * @return true or false
     */
    @Override
    public boolean isEnableStart() {
        Config config = SdkConfig.licenseConfig;
        if (config == null) {
            return false;
        }
        // False until the license config is loaded; after that, only a tapTapLoginStatus of
        // exactly 100 enables it.
        return config.tapTapLoginStatus == 100;
    }
}
