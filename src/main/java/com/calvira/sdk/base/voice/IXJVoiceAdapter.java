package com.calvira.sdk.base.voice;

import android.content.Context;

import java.util.List;

/**
 * 语聊适配器：由语聊支持库实现，VoiceManager 按类名加载。
 */
public interface IXJVoiceAdapter {

    // 初始化语聊服务
    void init(Context context, XJVoiceConfigInfo configInfo);

    // 加入频道，返回是否已发起加入
    boolean joinChannel(String roomId, String token, int uid);

    // 离开频道，返回是否已发起离开
    boolean leaveChannel();

    // 开关本地麦克风
    void enableMicrophone(boolean enabled);

    // 开关扬声器
    void setSpeakerphoneOn(boolean on);

    // 屏蔽或恢复某个成员的声音
    void muteRemoteAudioStream(int uid, boolean mute);

    // 设置语聊状态监听
    void addOnVoiceListener(OnVoiceListener listener);

    /**
     * 语聊状态回调
     */
    interface OnVoiceListener {
        // 连接语聊服务成功
        void addConnectSuc();

        // 自己加入频道成功
        void onJoinChannelSuccess(int uid);

        // 有成员加入频道
        void onUserJoin(int uid);

        // 有成员离开频道
        void onUserOffline(int uid);

        // 正在讲话的成员
        void onAudioVolumeIndication(List<Integer> speakingUids);

        // 自己离开频道
        void onLeaveChannel();

        // 自己被踢出频道
        void onKikOut();
    }
}
