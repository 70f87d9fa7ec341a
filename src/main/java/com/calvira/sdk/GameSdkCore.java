/*
 * Shared state for the heartbeat classes: a context, the handler that runs heartbeats, and an
 * alive flag. runPendingTask posts a new HeartbeatRunnable bound to this core, and stop clears the
 * flag.
 */
package com.calvira.sdk;

import android.content.Context;
import android.os.Handler;

/**
 * Core of the global-id heartbeat (HeartbeatRunnable, DelegateRunnable, GlobalIdCallback). Nothing
 * in the SDK creates one; only the members those classes use are here.
 */
public class GameSdkCore {

    /**
     * The last global id the server returned; GlobalIdCallback also stores it as "ks_global_id".
     */
    public static String globalId;

    public Context context;

    public Handler handler;

    private boolean alive;

    public boolean isAlive() {
        return alive;
    }

    public void stop() {
        alive = false;
        // Passing null removes everything queued on the handler, not only heartbeats. handler must
        // be set before stop or runPendingTask is called.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs when a heartbeat delay has passed: schedules the next heartbeat.
     */
    public void runPendingTask() {
        handler.post(new HeartbeatRunnable(this));
    }
}
