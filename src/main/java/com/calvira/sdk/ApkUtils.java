/*
 * Hashes a file, or the app's own installed package file, by trying FileDigest's main digest and
 * using its fallback digest whenever the main one returns null.
 */
package com.calvira.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

public class ApkUtils {
    public static String getFileHash(String path) {
        return getFileHash(new File(path));
    }

    public static String getApkHash(Context context) {
        return getFileHash(getSourceDir(context));
    }

    public static String getFileHash(File file) {
        String digest = FileDigest.computeDigest(file);
        if (digest == null) {
            return FileDigest.computeFallbackDigest(file);
        }
        return digest;
    }

    /**
     * Reads the installed package path from ApplicationInfo.sourceDir; returns null when the info
     * object is missing or reading it throws.
     */
    private static String getSourceDir(Context context) {
        String sourceDir = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            sourceDir = applicationInfo.sourceDir;
            return sourceDir;
        } catch (Throwable th) {
            th.printStackTrace();
            return sourceDir;
        }
    }
}
