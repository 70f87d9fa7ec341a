package com.calvira.sdk;

import android.content.Context;

/**
 * Logging contract for both LogManager loggers. init runs on both, while attachContext runs only
 * on the default one when logging is enabled.
 */
public interface Logger2 {
    void i(String tag, String message);

    void debug(String tag, String format, Object... args);

    void logException(Throwable throwable);

    void verbose(String tag, String format, Object... args);

    void infoFormatted(String tag, String format, Object... args);

    void d(String message);

    void d(String tag, String message);

    void e(String message);

    void e(String tag, String message);

    void setTag(String tag);

    void init(Context context);

    void log(String message);

    void attachContext(Context context);

    boolean isOpen();
}
