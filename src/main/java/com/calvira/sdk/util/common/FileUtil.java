/*
 * Reads an asset's whole text and the application's manifest meta-data; both readers return null
 * instead of throwing.
 */
package com.calvira.sdk.util.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvira.sdk.LogManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * assets 文件与 manifest meta-data 读取
 */
public class FileUtil {

    /**
     * assets 文件的全部文本（UTF-8），读不到时返回 null
     */
    public static String getFromAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // All bytes are collected first and decoded once at the end, so a multi-byte UTF-8
            // character split across two 4 KB reads is not broken.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogManager.getLogger().e("getFromAssets " + fileName + " failed: " + e.getMessage());
            return null;
        } finally {
            // Closing happens in finally, so the asset stream is released on failure too; an error
            // on close is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * application 的 meta-data 值（数字也转成字符串），没有时返回 null
     */
    public static String getMetaByKey(Context context, String key) {
        Bundle metaData = getMetaData(context);
        if (metaData == null || !metaData.containsKey(key)) {
            return null;
        }
        Object value = metaData.get(key);
        // The manifest stores numbers and booleans as such in the Bundle, so a value of 5 comes
        // back as "5" and true as "true".
        return value == null ? null : String.valueOf(value);
    }

    /**
     * meta-data 是否配置了非空值
     */
    public static boolean getMetaKeyCheck(Context context, String key) {
        // An empty value counts as not configured, the same as a missing key.
        return !TextUtils.isEmpty(getMetaByKey(context, key));
    }

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and getMetaByKey handles
            // that case.
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
