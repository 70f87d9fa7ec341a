/*
 * Guesses whether the app runs in an emulator by matching fixed prefixes and substrings in the
 * android.os.Build fields.
 */
package com.calvira.sdk.baseutil.jni;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测：按系统 Build 信息中的模拟器特征判断
 */
public class EmulatorDetectUtil {

    public static boolean isEmulator(Context context) {
        // One match is enough to return true. A generic brand counts only when the device is also
        // generic. A real device whose fields happen to match is reported as an emulator too.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.PRODUCT.startsWith("sdk_")
                || Build.PRODUCT.contains("vbox")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.HARDWARE.contains("vbox86");
    }
}
