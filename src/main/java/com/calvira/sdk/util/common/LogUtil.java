/*
 * Static shortcuts to LogManager. debug and i go to the logger from getLogger(), and debugM goes
 * to the one from getLogger(false). Each takes a message, with or without a tag.
 */
package com.calvira.sdk.util.common;

import com.calvira.sdk.LogManager;

/**
 * 静态日志入口：debug / i 写到 SDK 日志，debugM 写到可在运行时打开的私有日志
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void debug(String message) {
        LogManager.getLogger().d(message);
    }

    public static void debug(String tag, String message) {
        LogManager.getLogger().d(tag, message);
    }

    public static void debugM(String message) {
        LogManager.getLogger(false).d(message);
    }

    public static void debugM(String tag, String message) {
        LogManager.getLogger(false).d(tag, message);
    }

    public static void i(String message) {
        // i always uses this class's TAG, so log lines carry "LogUtil" as their tag and not the
        // caller's class.
        LogManager.getLogger().i(TAG, message);
    }
}
