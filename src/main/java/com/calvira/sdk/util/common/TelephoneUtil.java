/*
 * Gathers device and host-app details for the SDK. The identifiers are a permission-free pseudo
 * IMEI, a per-product GUID kept in PreferenceStore, the real IMEI when the permission allows,
 * ANDROID_ID and the Wi-Fi MAC. It also reports the Wi-Fi IP address, the app's label and
 * versionCode, and the OS release and model. When the system gives nothing, the getters fall back
 * to an empty string or to getVirtualIMEI rather than passing on null. getWifiInfo is shared by
 * the MAC and IP getters and hides any exception from WifiManager.
 */
package com.calvira.sdk.util.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calvira.sdk.PreferenceStore;

import java.util.Locale;
import java.util.UUID;

/**
 * 设备与应用信息
 */
public class TelephoneUtil {

    /**
     * 不需要任何权限的伪 IMEI：由设备的 Build 信息得到的 15 位数字，同一设备不变
     */
    public static String getVirtualIMEI(Context context) {
        // The "35" prefix and each int are joined by string concatenation from left to right, not
        // added together. Each field therefore contributes one digit, its length modulo 10, and 2
        // + 13 digits give 15 characters. For example, a BOARD of "goldfish" (8 characters) adds
        // the digit 8.
        return "35"
                + Build.BOARD.length() % 10
                + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10
                + Build.DISPLAY.length() % 10
                + Build.HOST.length() % 10
                + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10
                + Build.TAGS.length() % 10
                + Build.TYPE.length() % 10
                + Build.USER.length() % 10
                + Build.HARDWARE.length() % 10;
    }

    /**
     * 本机在该产品下的唯一标识：首次生成后保存在偏好设置里
     */
    public static String getGuid(Context context, String productId) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        // The key embeds productId, so each product on the same device gets its own GUID.
        String key = "guid_" + productId;
        String guid = store.getString(key);
        if (TextUtils.isEmpty(guid)) {
            // A random UUID without its dashes is 32 hex characters. Storing it makes every later
            // call for this product return the same value until the preferences are cleared.
            guid = UUID.randomUUID().toString().replace("-", "");
            store.putString(key, guid);
        }
        return guid;
    }

    /**
     * 设备 IMEI；没有电话权限或系统不给时返回伪 IMEI
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String imei = null;
        // Without READ_PHONE_STATE, getDeviceId is never called and the pseudo IMEI is returned.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
            } catch (Exception e) {
                // Any exception from the telephony call also ends in the pseudo IMEI.
                imei = null;
            }
        }
        // Both null and "" count as no IMEI from the system.
        return TextUtils.isEmpty(imei) ? getVirtualIMEI(context) : imei;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes "", so callers never receive null here.
        return androidId == null ? "" : androidId;
    }

    /**
     * Wi-Fi 网卡的 MAC 地址，拿不到时返回空串
     */
    @SuppressLint("HardwareIds")
    public static String getLocalMacAddress(Context context) {
        WifiInfo info = getWifiInfo(context);
        // getMacAddress is read twice. A null from either the info or the address gives "".
        if (info == null || info.getMacAddress() == null) {
            return "";
        }
        return info.getMacAddress();
    }

    /**
     * Wi-Fi 下本机的 IP 地址（如 192.168.1.8），未连 Wi-Fi 时返回空串
     */
    public static String getWifiAddress(Context context) {
        WifiInfo info = getWifiInfo(context);
        if (info == null || info.getIpAddress() == 0) {
            return "";
        }
        int ip = info.getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    /**
     * 游戏（宿主应用）名称
     */
    public static String getGameName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // The label comes from the ApplicationInfo of the app the SDK runs in, so it is the host
        // game's name and not the SDK's.
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /**
     * 游戏（宿主应用）的 versionCode
     */
    public static String getGameVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException for the app's own package gives "" instead of propagating.
            return "";
        }
    }

    /**
     * 系统版本，如 "14"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    private static WifiInfo getWifiInfo(Context context) {
        try {
            // WIFI_SERVICE is taken from the application context. Any exception here becomes null,
            // which both callers turn into "".
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifiManager == null ? null : wifiManager.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
