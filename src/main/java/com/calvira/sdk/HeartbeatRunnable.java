/*
 * Each run checks whether the owning GameSdkCore is alive, then either posts a new
 * DelegateRunnable on its handler ten seconds later or stops the core.
 */
package com.calvira.sdk;

public class HeartbeatRunnable implements Runnable {

    public final GameSdkCore owner;

    public HeartbeatRunnable(GameSdkCore owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        if (owner.isAlive()) {
            owner.handler.postDelayed(new DelegateRunnable(owner), 10000L);
        } else {
            owner.stop();
        }
    }


}
