/*
 * Singleton that drives team voice chat through an adapter created by class name. init builds the
 * adapter only when the room config enables team rooms. joinRoom parks the room in pendingRoom
 * until the adapter's join-success callback promotes it to currentRoom, and the leave and kick
 * callbacks reset all room state. Member lists come from a debounced server request and are tagged
 * with per-member mute and self/admin flags, which applyRemoteMute pushes to the adapter.
 * setVoiceListener and the other adapter calls do nothing until init has created an adapter.
 */
package com.calvira.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.calvira.sdk.base.voice.IXJVoiceAdapter;
import com.calvira.sdk.base.voice.XJVoiceConfigInfo;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.VoiceCheat;
import com.calvira.sdk.entity.VoiceMemberUserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.voice.ui.XJVoiceChannelActivity;
import com.calvira.sdk.function.voice.ui.XJVoiceMainActivity;
import com.calvira.sdk.http.request.VoiceCheatRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

public class VoiceManager extends ClassInstantiator {

    // 单例模式
    private static final VoiceManager instance;

    static {
        // Created eagerly when the class loads, so getInstance never returns null.
        instance = new VoiceManager();
    }

    // ==================== 成员变量 ====================

    // 语聊适配器
    private IXJVoiceAdapter voiceAdapter;
    // 是否开启扬声器
    private boolean speakerOn = true;
    // 麦克风开关
    private boolean micEnabled = false;
    // 是否是房主或管理员
    public boolean isRoomAdmin = false;

    /**
     * Created only in init after an adapter exists. Until then requestMemberList silently does
     * nothing.
     */
    private RequestManager httpClient;
    // 成员列表
    private List<VoiceMemberUserInfo> members = new ArrayList<>();
    // 被静音的成员列表
    private List<VoiceMemberUserInfo> mutedMembers = new ArrayList<>();
    // 当前所处房间
    private VoiceCheat currentRoom;
    // 初始化设置是否已应用
    private boolean mediaApplied = false;
    // 上次刷新成员列表的时间（用于防抖）
    private long lastRefreshTime = System.currentTimeMillis();

    // ==================== 构造函数 ====================

    // 单例模式
    private VoiceManager() {
    }

    public static VoiceManager getInstance() {
        return instance;
    }

    private void requestMemberList() {
        if (httpClient == null) return;

        // 构造请求数据
        VoiceCheatRequest request = new VoiceCheatRequest();
        // currentRoom is read without a null check. The only caller, refreshMemberList, returns
        // early when it is null.
        request.roomId = currentRoom.roomId;

        httpClient.execute(AccountApi.getVoiceMemberList(request), new RequestManager.DataCallback<DataResponse<List<VoiceMemberUserInfo>>>() {
            @Override
            public void onSuccess(DataResponse<List<VoiceMemberUserInfo>> response) {
                LogManager.getLogger().log("获取成员列表成功");
                // The response arrives asynchronously and replaces the whole member list through
                // updateMembers.
                updateMembers(response.data);
            }

            @Override
            public void onError(XJNetworkException e) {
                // 服务端判断用户掉线了，则直接让本地用户退出语聊频道
                if (e.getAppNetworkCode() == 1011) {
                    VoiceManager.this.leaveChannel();
                    LogManager.getLogger().log("服务端掉线，本地直接退出");
                }
            }
        });
    }

    /**
     * 成员列表变化后重置以下字段：
     * 1.是否被自己禁言
     * 2.自己是否是管理员身份
     */
    private void refreshMemberFlags() {
        // With an empty list, isRoomAdmin keeps its previous value.
        if (members == null || members.isEmpty()) return;

        UserInfo currentUser = UserInfoManager.getUserInfo();
        for (VoiceMemberUserInfo member : members) {
            // 检查该成员是否被屏蔽
            boolean isBlocked = false;
            // Mutes are matched by login name, so an entry muted from an older list still applies
            // to the new object for the same user.
            for (VoiceMemberUserInfo mute : mutedMembers) {
                if (member.getLoginName().equals(mute.getLoginName())) {
                    isBlocked = true;
                }
            }
            member.isNoListenHer = isBlocked;
            // 重新缓存房主身份
            if (currentUser.getLoginName().equals(member.getLoginName())) {
                member.isMe = true;
                // isRoomAdmin changes only when the current user appears in the list. A roomRole
                // of 100 sets it true; any other role sets it false.
                isRoomAdmin = member.roomRole == 100;
            }
        }
    }

    // 在切换扬声器或屏蔽状态后调用
    private void applyRemoteMute() {
        if (voiceAdapter == null) return;

        // Per-member mutes are pushed only while the speaker is on. toggleSpeaker calls this after
        // each switch so the mutes are reapplied once the speaker turns on.
        if (!isSpeakerOn()) return;
        for (VoiceMemberUserInfo user : members) {
            voiceAdapter.muteRemoteAudioStream(user.uid, user.isNoListenHer);
        }
    }

    // ==================== 内部工具方法 ====================
    // 重置所有状态
    private void resetState() {
        currentRoom = null;
        members.clear();
        mutedMembers.clear();
        // Clearing pendingRoom means a join-success callback arriving after a leave sets
        // currentRoom to null instead of reviving the old room.
        pendingRoom = null;
        mediaApplied = false;
    }

    // ==================== 公开 API ====================
    public void refreshMemberList() {
        // 未登录时不允许刷新成员列表
        if (UserInfoManager.getUserInfo() == null) return;
        // 自己没有进入过语聊房间，不允许刷新成员列表
        if (currentRoom == null) return;

        // 距上次刷新不足5秒则直接返回，防止接口被频繁调用
        long current = System.currentTimeMillis();
        // Example: with the last refresh at 10,000 ms, a call at 13,000 returns because 3,000 is
        // under 5,000, while a call at 15,000 proceeds.
        if (current - lastRefreshTime < 5000) return;
        requestMemberList();
        // The timestamp is updated right after dispatch, even when no request went out, so the
        // 5-second window counts from the attempt and not from the response.
        lastRefreshTime = System.currentTimeMillis();
    }

    public VoiceCheat getCurrentRoom() {
        return currentRoom;
    }

    public List<VoiceMemberUserInfo> getMembers() {
        // Returns the live internal list. updateMembers clears and refills this same instance, so
        // holders see every change.
        return members;
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public boolean leaveChannel() {
        if (voiceAdapter == null) return false;

        boolean result = voiceAdapter.leaveChannel();
        if (result) {
            // Only currentRoom is cleared here. Members, mutes and mediaApplied stay until the
            // adapter's onLeaveChannel callback runs resetState.
            currentRoom = null;
        }
        return result;
    }

    public void updateMembers(List<VoiceMemberUserInfo> newMembers) {
        // A null or empty input leaves an empty list. Flags are recomputed either way.
        members.clear();
        if (newMembers != null && !newMembers.isEmpty()) {
            members.addAll(newMembers);
        }
        refreshMemberFlags();
    }

    // 初始化语聊适配器
    public void init(Context context, Config roomConfig) {
        // 是否支持组队语聊模块
        if (isTeamRoomEnabled(roomConfig)) {
            // A teamRoomStatus of 100 enables the module. When it is off, or creation yields null,
            // the method logs and returns without creating httpClient, and an adapter from an
            // earlier init is kept.
            voiceAdapter = createInstance("com.calvira.sdk.voice.sw.SWVoiceImp");
        }
        if (voiceAdapter == null) {
            LogManager.getLogger().e("请先接入语聊支持库!");
            return;
        }
        XJVoiceConfigInfo configInfo = new XJVoiceConfigInfo();
        configInfo.appId = roomConfig.teamRoomAppId;
        voiceAdapter.init(context, configInfo);
        httpClient = new RequestManager();
    }

    // 扬声器状态切换
    public boolean toggleSpeaker() {
        if (voiceAdapter == null) return speakerOn;
        // Without an adapter the state is left as is and returned. Otherwise it flips, and the new
        // value is pushed and returned.
        speakerOn = !speakerOn;
        voiceAdapter.setSpeakerphoneOn(speakerOn);
        // 如果即将开启扬声器, 需要恢复远程静音状态
        applyRemoteMute();
        return speakerOn;
    }

    public void openVoicePage(Activity activity) {
        VoiceCheat room = getCurrentRoom();
        // A join that is still pending has no currentRoom, so it also opens the main page.
        if (room == null) {// jump main page
            activity.startActivity(XJVoiceMainActivity.createIntent(activity));
        } else {// jump detail page
            activity.startActivity(XJVoiceChannelActivity.createIntent(activity, room));
        }
    }

    public String getSpeakingText(List<Integer> speakers) {
        if (currentRoom == null) return "";
        if (speakers == null || speakers.isEmpty()) {
            return "房间:" + currentRoom.roomName;
        }

        // Only the first speaker is used. Example: with speakers [42] and a member whose uid is 42
        // and login name "a", the result is "用户 : a正在讲话". A uid not in the list falls back to the
        // room name.
        int uid = speakers.get(0);
        if (uid == 0) {
            return "";
        }
        for (VoiceMemberUserInfo member : members) {
            if (member.uid == uid) {
                return "用户 : " + member.getLoginName() + "正在讲话";
            }
        }
        return "房间:" + currentRoom.roomName;
    }

    public void toggleMute(VoiceMemberUserInfo member) {
        // 切换屏蔽状态
        if (mutedMembers.contains(member)) {
            mutedMembers.remove(member);
        } else {
            mutedMembers.add(member);
        }
        // 更新成员数据
        refreshMemberFlags();
        // 更新语聊底层接口
        applyRemoteMute();
    }

    // 申请录音权限
    public void requestRecordPermission(Activity activity, JoinCallback callback) {
        PermissionHelper.request(activity, new String[]{Manifest.permission.RECORD_AUDIO}, callback);
    }

    // 设置语聊状态监听
    public void setVoiceListener(IXJVoiceAdapter.OnVoiceListener voiceListener) {
        if (voiceAdapter != null) {
            // The wrapper forwards each event to the caller's listener when it is non-null, and
            // also keeps this manager's room state in step.
            voiceAdapter.addOnVoiceListener(new IXJVoiceAdapter.OnVoiceListener() {
                @Override
                public void addConnectSuc() {
                    if (voiceListener != null) {
                        voiceListener.addConnectSuc();
                    }
                }

                @Override
                public void onJoinChannelSuccess(int uid) {
                    if (voiceListener != null) {
                        voiceListener.onJoinChannelSuccess(uid);
                    }
                    // The successful join is what makes the pending room current.
                    currentRoom = pendingRoom;
                    LogManager.getLogger().log("自己加入语聊房间成功：" + uid);
                }

                @Override
                public void onUserJoin(int uid) {
                    if (voiceListener != null) {
                        voiceListener.onUserJoin(uid);
                    }
                    LogManager.getLogger().log("有玩家加入语聊房间：" + uid);
                }

                @Override
                public void onUserOffline(int uid) {
                    if (voiceListener != null) {
                        voiceListener.onUserOffline(uid);
                    }
                    LogManager.getLogger().log("有玩家离开语聊房间：" + uid);
                }

                @Override
                public void onAudioVolumeIndication(List<Integer> speakers) {
                    if (voiceListener != null) {
                        voiceListener.onAudioVolumeIndication(speakers);
                    }
                }

                @Override
                public void onLeaveChannel() {
                    if (voiceListener != null) {
                        voiceListener.onLeaveChannel();
                    }
                    resetState();
                    LogManager.getLogger().log("自己离开语聊成功");
                }

                @Override
                public void onKikOut() {
                    if (voiceListener != null) {
                        // A kick is reported to the caller as an ordinary onLeaveChannel.
                        voiceListener.onLeaveChannel();
                    }
                    resetState();
                    LogManager.getLogger().log("被踢出语聊成功");
                }
            });
        }
    }

    private boolean isTeamRoomEnabled(Config roomConfig) {
        return roomConfig.teamRoomStatus == 100;
    }

    // 进入房间
    public boolean joinRoom(VoiceCheat room) {
        if (voiceAdapter == null) return false;

        // A successful call only marks the room as pending. currentRoom is set later by the
        // join-success callback.
        boolean result = voiceAdapter.joinChannel(room.roomId, room.token, room.uid);
        if (result) {
            pendingRoom = room;
        }
        return result;
    }

    // 麦克风状态切换
    public boolean toggleMic() {
        if (voiceAdapter == null) return micEnabled;
        micEnabled = !micEnabled;
        voiceAdapter.enableMicrophone(micEnabled);
        return micEnabled;
    }

    // 同步语聊设置，只应用一次
    public void applyRoomStatus(boolean isOwner) {
        // Runs once per room session. resetState clears mediaApplied, so the next room applies its
        // settings again.
        if (mediaApplied) return;
        if (voiceAdapter == null) return;
        if (currentRoom == null) return;

        // For the owner, the mic is on exactly when microphoneStatus is 100. Otherwise it is on
        // whenever joinRoomStatus is not 100.
        if (isOwner) {
            // Example: an owner with microphoneStatus 100 gets the mic on. A non-owner with
            // joinRoomStatus 100 gets it off, and with any other value gets it on.
            micEnabled = currentRoom.microphoneStatus == 100;
        } else {
            micEnabled = currentRoom.joinRoomStatus != 100;
        }
        // 应用到语聊适配器
        voiceAdapter.enableMicrophone(micEnabled);
        voiceAdapter.setSpeakerphoneOn(speakerOn);
        mediaApplied = true;
    }

    // 已发起加入、等待加入成功回调的房间
    private VoiceCheat pendingRoom;
}
