/*
 * The interface SDK code logs through. Implementations supply the abstract methods, and the
 * default methods map alternate call names onto them, so a new implementation needs only the
 * abstract ones. Because several defaults funnel into the same few methods, changing one of those
 * methods changes every alias that forwards to it.
 */
package com.calvira.sdk;

import android.content.Context;

import com.calvira.sdk.exception.XJPayException;

/**
 * Logging contract for both LogManager loggers. init runs on both, while attachContext runs only
 * on the private one when logging is enabled.
 */
public interface SdkLogger {
    void i(String tag, String message);

    void debug(String tag, String format, Object... args);

    void logException(Throwable throwable);

    void verbose(String tag, String format, Object... args);

    void infoFormatted(String tag, String format, Object... args);

    void d(String message);

    void d(String tag, String message);

    void e(String message);

    void e(String tag, String message);

    void logAsTag(String tag);

    void init(Context context);

    void log(String message);

    void attachContext(Context context);

    boolean isOpen();

    // Other call forms used in the SDK, each forwarding to the method above that it means.

    default void debug(String message) { d(message); }

    /**
     * verbose with a single message goes to log, not to the formatted verbose method.
     */
    default void verbose(String message) { log(message); }

    default void error(String message) { e(message); }

    default void error(String tag, String format, Object... args) { infoFormatted(tag, format, args); }

    default void info(String tag, String message) { i(tag, message); }

    default void info(String tag, String format, Object... args) { verbose(tag, format, args); }

    default void log(String tag, String message) { i(tag, message); }

    /**
     * Both this overload and info(tag, format, args) end in verbose(tag, format, args).
     */
    default void log(String tag, String format, Object... args) { verbose(tag, format, args); }

    default void print(String tag, String message) { i(tag, message); }

    default void logFormat(String tag, String format, Object... args) { debug(tag, format, args); }

    /**
     * Passes an empty tag and wraps the single arg as a one-element varargs array.
     */
    default void logFormat(String format, Object arg) { debug("", format, arg); }

    default void warn(String message) { log(message); }

    default void warnTagged(String tag, String message) { i(tag, message); }

    default void logCallback(String message) { log(message); }

    default void logPayException(XJPayException exception) { logException(exception); }

    /**
     * Also logs with an empty tag.
     */
    default void errorFormat(String format, Object... args) { infoFormatted("", format, args); }
}
