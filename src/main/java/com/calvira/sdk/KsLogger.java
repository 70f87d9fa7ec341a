/*
 * Writes tagged messages to the Android log behind static switches that both start off, so nothing
 * is printed until a caller turns a switch on.
 */
package com.calvira.sdk;

import android.util.Log;

public class KsLogger {


    public static boolean debugEnabled = false;
    public static boolean errorEnabled = false;

    /**
     * Each line's log tag is this value in square brackets, so KS_LOG becomes [KS_LOG]; the key is
     * bracketed the same way in front of the message.
     */
    public static String TAG = "KS_LOG";

    public static void debug(String key, String message) {
        if (debugEnabled) {
            Log.d(String.format("[%s]", TAG), String.format("[%s]: ", key) + message);
        }
    }

    public static void error(String key, String message) {
        if (debugEnabled) {
            Log.e(String.format("[%s]", TAG), String.format("[%s]: ", key) + message);
        }
    }
    /**
     * This is the only method gated by errorEnabled.
     */
    public static void errorRelease(String key, String message) {
        if (errorEnabled) {
            Log.e(String.format("[%s]", TAG), String.format("[%s]: ", key) + message);
        }
    }

}
