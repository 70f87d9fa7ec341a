/*
 * A serializable voice room; getChannelTimeShow turns createTime into the time the room has been
 * open, for display.
 */
package com.calvira.sdk.entity;

import java.io.Serializable;
import java.util.Locale;

/**
 * 语音房间; the status fields hold 100 (on) or 101 (off).
 */
public class VoiceCheat implements Serializable {

    private static final long serialVersionUID = 1L;

    public String roomId;
    public String roomName;
    /**
     * Token for joining the room on the voice service, with uid.
     */
    public String token;
    public int uid;
    public int microphoneStatus;
    public int joinRoomStatus;
    public int roomDurationStatus;
    /**
     * When the room was created, in epoch milliseconds.
     */
    public long createTime;

    /**
     * How long the room has been open, as HH:mm:ss.
     */
    public String getChannelTimeShow() {
        // Elapsed seconds are clamped at zero, so a createTime ahead of the device clock shows
        // 00:00:00.
        long seconds = Math.max(0, (System.currentTimeMillis() - createTime) / 1000);
        // Example: 3725 seconds gives 01:02:05. Hours do not wrap, so 360000 seconds shows
        // 100:00:00.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
