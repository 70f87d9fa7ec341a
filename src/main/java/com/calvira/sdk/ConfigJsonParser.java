/*
 * Turns JSON config strings into a login config object or a list of share configs with Gson. Empty
 * or malformed input never escapes as an exception: each method falls back to an empty object or
 * an empty list.
 */
package com.calvira.sdk;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calvira.sdk.base.login.CalviRaLoginConfigInfo;
import com.calvira.sdk.base.share.CalviRaShareConfigInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于解析从接口配置的JSON字符串
 */
public class ConfigJsonParser {

    /**
     * 解析登录所需配置信息
     * @param configJson JSON字符串
     * @return 登录配置
     */
    public static CalviRaLoginConfigInfo parseLoginConfig(String configJson) {
        // Empty or null input yields a default-constructed config rather than null.
        if (TextUtils.isEmpty(configJson)) {
            return new CalviRaLoginConfigInfo();
        }
        
        try {
            return new Gson().fromJson(configJson, CalviRaLoginConfigInfo.class);
        } catch (JsonSyntaxException e) {
            return new CalviRaLoginConfigInfo();
        }
    }
    
    /**
     * 解析分享配置列表
     * @param configJson JSON字符串
     * @return 分享配置列表
     */
    public static List<CalviRaShareConfigInfo> parseShareConfigList(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return new ArrayList<>();
        }
        
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // CalviRaShareConfigInfo items instead of generic maps.
            Type listType = new TypeToken<List<CalviRaShareConfigInfo>>(){}.getType();
            return gson.fromJson(configJson, listType);
        } catch (JsonSyntaxException e) {
            return new ArrayList<>();
        }
    }
}
