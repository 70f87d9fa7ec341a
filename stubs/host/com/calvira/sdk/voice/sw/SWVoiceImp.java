/*
 * Stand-in for the voice service module ("sw" voice chat library) that VoiceManager loads by class
 * name (com.calvira.sdk.voice.sw.SWVoiceImp, public no-arg constructor). It carries no audio: the
 * channel joined, the microphone and speaker switches and the muted members are kept in memory, and
 * its listener is told asynchronously on the main Looper, where the real service's callbacks arrive.
 * A test reads that state through current() and the getters, and plays a kick by the room owner
 * with kickOut(). Test and example class path only.
 */
package com.calvira.sdk.voice.sw;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calvira.sdk.base.voice.IXJVoiceAdapter;
import com.calvira.sdk.base.voice.XJVoiceConfigInfo;

import java.util.HashSet;
import java.util.Set;

public class SWVoiceImp implements IXJVoiceAdapter {

    // 最近一次创建的实例，供测试查看状态
    private static SWVoiceImp current;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Integer> mutedUids = new HashSet<>();
    // 一次只有一个监听，后设置的替换先前的
    private OnVoiceListener listener;
    private Context context;
    private String appId;
    private String channelId;
    private int uid;
    private boolean microphoneEnabled = false;
    private boolean speakerphoneOn = true;

    public SWVoiceImp() {
        current = this;
    }

    public static SWVoiceImp current() {
        return current;
    }

    @Override
    public void init(Context context, XJVoiceConfigInfo configInfo) {
        this.context = context.getApplicationContext();
        this.appId = configInfo.appId;
    }

    @Override
    public boolean joinChannel(final String roomId, String token, final int uid) {
        // 未初始化、房间号为空或已在频道中时拒绝加入
        if (context == null || roomId == null || roomId.isEmpty() || channelId != null) {
            return false;
        }
        channelId = roomId;
        this.uid = uid;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 回调前已离开则不再报告加入成功
                if (roomId.equals(channelId) && listener != null) {
                    listener.onJoinChannelSuccess(uid);
                }
            }
        });
        return true;
    }

    @Override
    public boolean leaveChannel() {
        if (channelId == null) {
            return false;
        }
        channelId = null;
        mutedUids.clear();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLeaveChannel();
                }
            }
        });
        return true;
    }

    @Override
    public void enableMicrophone(boolean enabled) {
        microphoneEnabled = enabled;
    }

    @Override
    public void setSpeakerphoneOn(boolean on) {
        speakerphoneOn = on;
    }

    @Override
    public void muteRemoteAudioStream(int uid, boolean mute) {
        if (mute) {
            mutedUids.add(uid);
        } else {
            mutedUids.remove(uid);
        }
    }

    @Override
    public void addOnVoiceListener(OnVoiceListener listener) {
        this.listener = listener;
    }

    /**
     * What the service does when the room owner removes this user: the channel is left and the
     * listener is told onKikOut. Only a test's own call reaches it.
     */
    public void kickOut() {
        if (channelId == null) {
            return;
        }
        channelId = null;
        mutedUids.clear();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onKikOut();
                }
            }
        });
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getUid() {
        return uid;
    }

    public boolean isMicrophoneEnabled() {
        return microphoneEnabled;
    }

    public boolean isSpeakerphoneOn() {
        return speakerphoneOn;
    }

    public boolean isRemoteAudioMuted(int uid) {
        return mutedUids.contains(uid);
    }
}
