/*
 * Login handler for a third-party provider. createThirdLogin builds the adapter parameters from
 * the license Config and hands them, with the implementation class name, to initLoginAdapter;
 * isEnableStart gates the flow on the config's dyloginStatus.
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
 * 抖音登录
 */
public class DouyinLoginHandler extends ThirdPartyLoginFunction {
    public DouyinLoginHandler(LoginType type) {
        super(type);
    }

    @Override
    protected IThirdLogin createThirdLogin(Context context, Config config) {
        Map<String, String> dyAdapterParams = new HashMap<>();
        // The only parameter is the app id, under key app_id; a null dyloginAppid is put in as it
        // is.
        dyAdapterParams.put("app_id", config.dyloginAppid);

        return initLoginAdapter("com.calvira.sdk.login.DouyinLoginImp", context, dyAdapterParams);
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
        // Only the exact int 100 enables the flow; a missing license config also keeps it off.
        return config.dyloginStatus == 100;
    }
}
