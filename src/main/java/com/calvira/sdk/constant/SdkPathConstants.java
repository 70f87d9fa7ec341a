/*
 * Builds path strings for the SDK's local directories. getCrashPath picks a crash-log folder
 * according to the API level, creates it if it is absent, logs it and returns it.
 */
package com.calvira.sdk.constant;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.calvira.sdk.LogManager;

import java.io.File;

public class SdkPathConstants {
    public static String rootDirName = "XJ_SuperSDK_YC_V2";
    public static String crashDirName = "Crash";
    public static String logDirName = "Log";
    public static String resourceDirName = "Resource";
    public static String resourceApkName = "XJRes.apk";
    /**
     * Built once at class load, for example XJ_SuperSDK_YC_V2/Resource/XJRes.apk with a "/"
     * separator. Later changes to the parts do not update it.
     */
    public static String resourceApkPath = rootDirName + File.separator + resourceDirName + File.separator + resourceApkName;
    public static String cachePath = "";

    /**
     * 获取崩溃文件本地存储父目录地址
     *
     * @param context
     * @return
     */
    public static String getCrashPath(Context context) {
        String xjCrashPath = "";
        // On Android 10 and later, the app-specific external Documents folder is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String absolutePath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                    .getAbsolutePath();
            xjCrashPath = absolutePath + File.separator + crashDirName;
        } else {
            // Before Android 10, the internal files folder is used, but only while external
            // storage is mounted. Otherwise the returned path is empty.
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                xjCrashPath = context.getFilesDir().getAbsolutePath() + File.separator + crashDirName;
            }
        }
        File file = new File(xjCrashPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        LogManager.getLogger().log("getXjCrashPath path = " + xjCrashPath);
        return xjCrashPath;
    }
}
