/*
 * Adapts GameSdkCore.runPendingTask to a Runnable so it can be posted wherever a Runnable is
 * expected.
 */
package com.calvira.sdk;

public class DelegateRunnable implements Runnable {

    public final GameSdkCore core;

    public DelegateRunnable(GameSdkCore core) {
        this.core = core;
    }

    @Override
    public void run() {
        core.runPendingTask();
    }
}
