/*
 * A second logger whose switch is a static flag kept in preferences rather than the global config.
 * It writes to logcat under its own tag while on and to log4j while off. init restores the saved
 * flag and passes it to XJTracking's debug mode, and attachContext flips it, saves it and updates
 * the same debug mode. The logging methods share the [tag]:msg prefix, and the varargs forms use
 * MessageFormat and print nothing while off.
 */
package com.calvira.sdk;

import android.content.Context;
import android.util.Log;

import com.calvira.sdk.tracking.sdk.XJTracking;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

class PrivateLogger implements SdkLogger {
    /**
     * Static, so every instance shares it; it stays false until init reads the saved value.
     */
    public static boolean logOpen;
    private static String logTag = "XJ_SDK_LOG_PRIVATE";
    private static Logger logger = Logger.getLogger("j3");

    @Override
    public void logAsTag(String what) {
        i(what, "");
    }

    @Override
    public void debug(String tag, String msg, Object... args) {
        try {
            if (isOpen()) {
                Log.d(logTag, MessageFormat.format("[" + tag + "]:" + msg, args));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void infoFormatted(String tag, String msg, Object... args) {
        try {
            if (isOpen()) {
                // Writes at error level despite the name; a bad pattern is printed, not thrown.
                Log.e(logTag, MessageFormat.format("[" + tag + "]:" + msg, args));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void d(String what) {
        d(logTag, what);
    }

    @Override
    public void e(String what) {
        e(what, "");
    }

    @Override
    public void i(String tag, String msg) {
        if (isOpen()) {
            Log.i(logTag, "[" + tag + "]:" + msg);
        } else {
            logger.info("[" + tag + "]:" + msg);
        }
    }

    @Override
    public void init(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        // The preference key is the log tag itself, and an absent key gives false.
        logOpen = store.getBoolean(logTag, false);
        XJTracking.setDebugMode(logOpen);
    }

    /**
     * Toggles the log switch and persists the new state.
     */
    @Override
    public void attachContext(Context context) {

        // Two calls in a row leave the switch where it started, and each new value is saved and
        // pushed to tracking at once.
        logOpen = !logOpen;

        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putBoolean(logTag, logOpen);
        XJTracking.setDebugMode(logOpen);

        Log.d("XJLog", logOpen ? "日志开启" : "日志关闭！");
    }

    @Override
    public boolean isOpen() {
        return logOpen;
    }

    @Override
    public void log(String msg) {
        logAsTag(msg);
    }


    @Override
    public void d(String tag, String msg) {
        if (isOpen()) {
            Log.d(logTag, "[" + tag + "]:" + msg);
        } else {
            logger.info("[" + tag + "]:" + msg);
        }
    }


    @Override
    public void e(String tag, String msg) {
        if (isOpen()) {
            Log.e(logTag, "[" + tag + "]:" + msg);
        } else {
            logger.info("[" + tag + "]:" + msg);
        }
    }


    @Override
    public void verbose(String tag, String msg, Object... args) {
        try {
            if (isOpen()) {
                Log.i(logTag, MessageFormat.format("[" + tag + "]:" + msg, args));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    @Override
    public void logException(Throwable throwable) {
        if (isOpen()) {
            throwable.printStackTrace();
        } else {
          logger.info(logTag, throwable);
        }
    }


}
