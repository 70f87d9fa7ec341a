package com.calvira.sdk.base.voice;

/**
 * 语聊初始化参数
 */
public class XJVoiceConfigInfo {
    // 语聊服务的应用ID（Config.teamRoomAppId）
    public String appId;
}
