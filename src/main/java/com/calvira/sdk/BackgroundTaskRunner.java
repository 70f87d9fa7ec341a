/*
 * Singleton that owns four heartbeat tasks and one daemon thread. Once a second, that thread calls
 * tick on each task with the monotonic time. startThread and stopThread are synchronized on the
 * thread field, so a repeated start is ignored. After a stop, the old thread ends at its next
 * sleep or interrupt check.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.calvira.sdk.base.heartbeat.IBaseHeartbeatTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the heartbeat tasks on one background thread while the game is in the foreground:
 * XJGame.onResume starts it and XJGame.onPause stops it. Each task checks its own config switch
 * in doTask, so all of them are ticked. ShareReportHeartbeatTask is not among them: its hooks
 * throw, and ShareManager calls its static reportShare directly.
 */
public class BackgroundTaskRunner {

    private static final BackgroundTaskRunner INSTANCE = new BackgroundTaskRunner();

    /**
     * Kept across stop and start, so each task keeps its counters and schedule.
     */
    private final List<IBaseHeartbeatTask> tasks = new ArrayList<>();

    private Thread thread;

    private BackgroundTaskRunner() {
        tasks.add(new LoginHeartbeatTask());
        tasks.add(new OnlineTimeHeartbeatTask());
        tasks.add(new VisitorOnlineTimeTask());
        tasks.add(new VpnCheckTask());
    }

    public static BackgroundTaskRunner getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the thread unless it is already running.
     */
    public synchronized void startThread(Activity activity) {
        if (thread != null) {
            return;
        }
        // Only the application context reaches the thread, so the thread does not keep the passed
        // activity alive.
        final Context context = activity.getApplicationContext();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runTasks(context);
            }
        }, "XJ-heartbeat");
        // A daemon thread does not keep the process's VM from exiting.
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stopThread() {
        if (thread != null) {
            // The interrupt either ends the sleep, which makes runTasks return, or sets the flag
            // that the while condition checks after the current pass.
            thread.interrupt();
            thread = null;
        }
    }

    private void runTasks(Context context) {
        while (!Thread.currentThread().isInterrupted()) {
            // The monotonic clock: a change of the wall clock neither skips nor repeats a beat.
            long now = SystemClock.elapsedRealtime();
            for (IBaseHeartbeatTask task : tasks) {
                try {
                    task.tick(context, now);
                } catch (Exception e) {
                    // One failing task does not stop the others or the thread.
                    LogManager.getLogger().logException(e);
                }
            }
            try {
                // Passes are one second apart plus the time the ticks take, so beats drift later
                // rather than bunch up.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
