/*
 * Sets up a third-party login. It reads an app id and secret from the JSON in config.wxLoginInfo
 * and passes them to an adapter that initLoginAdapter builds from a class name. isEnableStart
 * gates the flow on the license config.
 */
package com.calvira.sdk;

import android.content.Context;

import com.calvira.sdk.base.login.IThirdLogin;
import com.calvira.sdk.base.login.CalviRaLoginConfigInfo;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.ThirdPartyLoginFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录
 */
public class WeiXinLoginHandler extends ThirdPartyLoginFunction {
    public WeiXinLoginHandler(LoginType type){
        super(type);
    }

    @Override
    protected IThirdLogin createThirdLogin(Context context, Config config) {
        Map<String, String> wxAdapterParams = new HashMap<>();
        
        // 使用ConfigJsonParser解析微信登录配置
        CalviRaLoginConfigInfo weiXinLoginConfigInfo = ConfigJsonParser.parseLoginConfig(config.wxLoginInfo);
        
        wxAdapterParams.put("app_id", weiXinLoginConfigInfo.setupAppId);
        wxAdapterParams.put("app_secret", weiXinLoginConfigInfo.setupAppSecrect);
        
        return initLoginAdapter("com.calvira.sdk.login.WeiXinLoginImp", context, wxAdapterParams);
    }
    /**
     * 是否开启登录流程
     * @return true or false
     */
    @Override
    public boolean isEnableStart() {
        Config config = SdkConfig.licenseConfig;
        if (config==null){
            return false;
        }
        // Enabled only when wxLoginType equals 100; a missing license config disables it.
        return config.wxLoginType== 100;
    }
}
