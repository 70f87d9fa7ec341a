/*
 * A single eager instance wraps a static count. update(boolean) acts only when the switch is off,
 * and the Handler overload sends a redraw message after it.
 */
package com.calvira.sdk;

import android.os.Handler;

/**
 * Unread customer-service messages, shown as a red dot on the user centre's customer-service item
 * when the config's cim red-dot switches are on. Nothing in the SDK receives such messages, so the
 * count only ever goes back to 0.
 */
public class MessageCounter {

    /**
     * Static and public, so every caller shares one value rather than a value per instance.
     */
    public static int count;

    private static final MessageCounter INSTANCE = new MessageCounter();

    private MessageCounter() {
    }

    public static MessageCounter getInstance() {
        return INSTANCE;
    }

    /**
     * @param enabled whether the red dot is switched on; off clears the count
     */
    public void update(boolean enabled) {
        // An enabled switch leaves count as it is, so update(true) changes nothing.
        if (!enabled) {
            count = 0;
        }
    }

    /**
     * Same as update(boolean), then tells the handler (message 8195) to redraw the menu.
     */
    public void update(Handler handler, boolean enabled) {
        update(enabled);
        // The message is sent even when count did not change, and handler must be non-null.
        handler.sendEmptyMessage(8195);
    }
}
