package com.calvira.sdk;

import android.content.Context;

import com.calvira.sdk.constant.SdkConfig;

public class LogManager {

    private static Logger2 defaultLogger = new PrivateLogger();
    private static Logger2 fileLogger = new DefaultLogger();

    /**
     * true returns fileLogger and false returns defaultLogger.
     */
    public static Logger2 getLogger(boolean useFileLogger) {
        if (useFileLogger) {
            return fileLogger;
        }
        return defaultLogger;
    }

    public static void initLoggers(Context context) {
        defaultLogger.init(context);
        fileLogger.init(context);
    }

    /**
     * Same as getLogger(true).
     */
    public static Logger2 getLogger() {
        return getLogger(true);
    }

    /**
     * Attaches the context only to the default logger, then sets the global log flag.
     */
    public static void enableLogging(Context context) {
        defaultLogger.attachContext(context);
        SdkConfig.isLogEnabled = true;
    }
}
