/*
 * Writes SDK log lines to Android logcat under a fixed tag while SdkConfig's log switch is on, and
 * otherwise to a log4j logger. Each line is prefixed as [tag]:msg. The one-argument forms route to
 * the two-argument ones. The varargs forms run MessageFormat and write nothing at all while the
 * switch is off.
 */
package com.calvira.sdk;

import android.content.Context;
import android.util.Log;

import com.calvira.sdk.constant.SdkConfig;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

public class DefaultLogger implements SdkLogger {

    private static String logTag = "XJ_SDK_LOG";

    private static Logger logger = Logger.getLogger("j3");


    @Override
    public void logAsTag(String what) {
        i(what, "");
    }

    @Override
    public void debug(String tag, String msg, Object... args) {
        // Tag and message together form the pattern, so braces or quotes in either are parsed: tag
        // Pay, msg paid {0}, args 6 gives [Pay]:paid 6. A bad pattern is printed, not thrown.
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
                // Writes at error level despite the method's name.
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
        // The text becomes the tag with an empty body, so e("x") logs [x]:.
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
    }

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public boolean isOpen() {
        // Read on each call, so a change to the flag applies to the next line logged.
        return SdkConfig.isLogEnabled;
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
