/*
 * Clears the static SdkConfig.isTestMode flag so the SDK leaves test mode. No other state is
 * touched.
 */
package com.calvira.sdk.util.common.demo;

import android.content.Context;

import com.calvira.sdk.constant.SdkConfig;

/**
 * 测试开关：正式初始化前关掉测试模式
 */
public class TestUtils {

    public static void releaseTest(Context context) {
        SdkConfig.isTestMode = false;
    }
}
