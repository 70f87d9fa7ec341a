/*
 * A serializable voice-room member whose identity is its login name alone.
 */
package com.calvira.sdk.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * 语音房间成员. microphoneStatus 100 = mic on; roomRole 100 = the room's owner. isMe,
 * isNoListenHer and isSelect are kept on the device only.
 */
public class VoiceMemberUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String loginName;
    public int uid;
    public int microphoneStatus;
    public int roomRole;
    public boolean isMe;
    public boolean isNoListenHer;
    public boolean isSelect;

    public String getLoginName() {
        return loginName;
    }

    /**
     * A member is the same member by login name, also across the lists of later server refreshes.
     */
    @Override
    public boolean equals(Object o) {
        // uid and the local flags are ignored, so a refreshed entry matches the old one in
        // contains or indexOf. Two members with null names are equal.
        return o instanceof VoiceMemberUserInfo && Objects.equals(loginName, ((VoiceMemberUserInfo) o).loginName);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so hash-based sets and maps agree with
        // equals.
        return Objects.hashCode(loginName);
    }
}
