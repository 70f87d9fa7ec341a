/*
 * Single-method callback whose fire takes no arguments and returns nothing.
 */
package com.calvira.sdk;

public interface Trigger {
    void fire();
}
