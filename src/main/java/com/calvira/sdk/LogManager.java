package com.calvira.sdk;

import android.content.Context;

import com.calvira.sdk.constant.SdkConfig;

public class LogManager {

    private static SdkLogger privateLogger = new PrivateLogger();
    private static SdkLogger defaultLogger = new DefaultLogger();

    /**
     * true returns defaultLogger and false returns privateLogger.
     */
    public static SdkLogger getLogger(boolean useDefaultLogger) {
        if (useDefaultLogger) {
            return defaultLogger;
        }
        return privateLogger;
    }

    public static void initLoggers(Context context) {
        privateLogger.init(context);
        defaultLogger.init(context);
    }

    /**
     * Same as getLogger(true).
     */
    public static SdkLogger getLogger() {
        return getLogger(true);
    }

    /**
     * Attaches the context only to the private logger, then sets the global log flag.
     */
    public static void enableLogging(Context context) {
        privateLogger.attachContext(context);
        SdkConfig.isLogEnabled = true;
    }
}
