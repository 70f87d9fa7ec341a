/*
 * Combines two static checks: no command is run, only Build.TAGS is read and fixed paths are
 * tested for existence.
 */
package com.calvira.sdk.util.common;

import android.os.Build;

import java.io.File;

/**
 * 设备是否已 root：系统以 test-keys 签名，或常见位置存在 su / Superuser
 */
public class CheckRoot {

    private static final String[] ROOT_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
    };

    public static boolean isDeviceRooted() {
        // Short-circuits, so the file system is probed only when the build tags lack test-keys.
        return checkBuildTags() || checkRootFiles();
    }

    private static boolean checkBuildTags() {
        String buildTags = Build.TAGS;
        // Null tags count as not rooted.
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean checkRootFiles() {
        // Stops at the first path that exists.
        for (String path : ROOT_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
