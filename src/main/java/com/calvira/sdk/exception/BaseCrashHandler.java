/*
 * Records crashes for the whole process. init installs the singleton as the default
 * uncaught-exception handler and remembers the handler it replaces. On a crash it writes the
 * thread name and stack trace to a timestamped file. It then passes the crash to the earlier
 * handler, or prints it when there was none. Saving is best effort, so a failed write never stops
 * the crash from going on.
 */
package com.calvira.sdk.exception;

import android.content.Context;

import com.calvira.sdk.LogManager;
import com.calvira.sdk.constant.SdkPathConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局未捕获异常处理：把崩溃堆栈写入崩溃目录，再交给原来的处理器
 */
public class BaseCrashHandler implements Thread.UncaughtExceptionHandler {

    private static BaseCrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private BaseCrashHandler() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls still get a single instance.
     */
    public static synchronized BaseCrashHandler getInstance() {
        if (instance == null) {
            instance = new BaseCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the application context is kept, so the static singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Installing twice must not make this handler its own successor.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The file is written before the earlier handler runs, because that handler normally ends
        // the process.
        saveCrashInfo(thread, throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            // With no earlier handler the trace is printed, as the runtime would have done.
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            throwable.printStackTrace();
        }
    }

    private void saveCrashInfo(Thread thread, Throwable throwable) {
        PrintWriter writer = null;
        try {
            // File names have one-second resolution. Two crashes in the same second write the same
            // file, and because FileWriter truncates, the later crash replaces the earlier one.
            String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
            File file = new File(SdkPathConstants.getCrashPath(context), "crash_" + time + ".txt");
            writer = new PrintWriter(new FileWriter(file));
            writer.println("thread: " + thread.getName());
            throwable.printStackTrace(writer);
            LogManager.getLogger().log("crash saved to " + file.getAbsolutePath());
        } catch (Exception e) {
            // This catches a missing crash directory or a failed write; uncaughtException still
            // goes on to the next handler or prints the trace.
            LogManager.getLogger().logException(e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
