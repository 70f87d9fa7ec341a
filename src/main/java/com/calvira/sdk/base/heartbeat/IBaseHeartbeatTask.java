/*
 * Rate-limits a periodic task: tick takes the current time in milliseconds, and doTask runs only
 * when the interval, given in seconds, has passed.
 */
package com.calvira.sdk.base.heartbeat;

import android.content.Context;

/**
 * A periodic task run by BackgroundTaskRunner. The runner calls tick about once a second; doTask
 * runs when getIntervalTime seconds have passed since its last run. The schedule is kept even when
 * doTask returns early because its conditions are not met.
 */
public abstract class IBaseHeartbeatTask {

    // -1 until the first run, so the first tick runs the task at once.
    private long lastRunTime = -1;

    public void tick(Context context, long now) {
        // Example: with an interval of 30 and a last run at 1000 ms, every tick before 31000
        // returns, and the tick at 31000 runs the task.
        if (lastRunTime >= 0 && now - lastRunTime < getIntervalTime() * 1000L) {
            return;
        }
        lastRunTime = now;
        doTask(context);
    }

    protected abstract void doTask(Context context);

    /**
     * Interval in seconds.
     */
    protected abstract int getIntervalTime();
}
