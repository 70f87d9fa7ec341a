/*
 * Shows a voice room for a VoiceCheat passed in the intent. initData asks for record permission,
 * joins the voice channel through VoiceManager and registers a listener; when the channel reports
 * a uid, the activity joins the room on the server. A one-second ticker on the shared main handler
 * updates the duration subtitle and pulls the member list, and the first non-empty list sets the
 * owner flag and wires the speaker and microphone controls. Microphone changes are pushed to the
 * server, and leaving the channel or being kicked out finishes the activity.
 */
package com.calvira.sdk.function.voice.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvira.sdk.AccountApi;
import com.calvira.sdk.JoinCallback;
import com.calvira.sdk.LogManager;
import com.calvira.sdk.OnValueChangedListener;
import com.calvira.sdk.RequestManager;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.VoiceManager;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.base.voice.IXJVoiceAdapter;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.VoiceCheat;
import com.calvira.sdk.entity.VoiceMemberUserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.request.VoiceCheatRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class XJVoiceChannelActivity extends BaseXJActivity {
    /**
     * Static, so every instance shares it; posted callbacks stay queued until removed, which
     * onPause does.
     */
    public static Handler mainHandler = new Handler();
    /**
     * Set once the channel has returned a uid, so onResume finishes only when the room is gone
     * after a join, not on a resume that comes before any join.
     */
    private boolean joinStarted = false;

    @ViewId(value = "tv_back")
    private TextView backButton;

    @ViewId(value = "tv_title")
    private TextView titleView;

    @ViewId(value = "tv_subtitle")
    private TextView subtitleView;

    @ViewId(value = "tv_voice")
    private TextView voiceToggleText;

    @ViewId(value = "tv_microphone")
    private TextView microphoneToggleText;

    @ViewId(value = "iv_voice")
    private ImageView voiceIcon;

    @ViewId(value = "iv_menu")
    private ImageView menuIcon;

    @ViewId(value = "iv_microphone")
    private ImageView microphoneIcon;

    @ViewId(value = "lv_list")
    private ListView memberListView;

    private boolean isOwner;

    private VoiceChannelMemberAdapter memberAdapter;
    private ArrayList<VoiceMemberUserInfo> memberList = new ArrayList<>();

    private VoiceCheat voiceCheat;
    /**
     * The three requests share the room id set in initRequests. joinRequest also carries the
     * channel uid and microphoneRequest the mic status, so each call sends its own fields.
     */
    private VoiceCheatRequest roomRequest;
    private VoiceCheatRequest joinRequest;
    private VoiceCheatRequest microphoneRequest;
    /**
     * Controls are wired only on the first member update that lists members, because isOwner is
     * known only after that.
     */
    private boolean firstLoad = true;

    private IXJVoiceAdapter.OnVoiceListener voiceListener = new IXJVoiceAdapter.OnVoiceListener() {
        @Override
        public void addConnectSuc() {

        }

        @Override
        public void onJoinChannelSuccess(int uid) {
            // The uid is stored before the server join because requestJoinRoom sends joinRequest
            // as it stands.
            joinRequest.uid = uid;
            joinChannel();
        }

        @Override
        public void onLeaveChannel() {
            // Skipped when already finishing or destroyed; otherwise finish goes through
            // runOnUiThread so that the callback works from any thread.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @Override
        public void onAudioVolumeIndication(List<Integer> objects) {

        }

        @Override
        public void onUserJoin(int uid) {

        }

        @Override
        public void onUserOffline(int uid) {

        }

        @Override
        public void onKikOut() {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

    };

    private Runnable durationTicker = new Runnable() {
        @Override
        public void run() {
            // The subtitle text is only updated when roomDurationStatus is 100, matching
            // startDurationTimer, which shows the subtitle only in that case.
            if (voiceCheat.roomDurationStatus == 100) {
                subtitleView.setText(voiceCheat.getChannelTimeShow());
            }
            // The member refresh rides the same tick, so the list is pulled once a second while
            // the activity is resumed.
            XJVoiceChannelActivity.this.refreshMembers();
            // Reposts itself every second until onPause removes the pending posts.
            mainHandler.postDelayed(durationTicker, 1000);
        }
    };

    private void exitRoom() {
        requestExitRoom();
    }

    private void requestExitRoom() {
        // No request is made without a requestManager.
        if (requestManager == null) {
            return;
        }
        requestManager.execute(AccountApi.exitTeamRoom(roomRequest), new RequestManager.DataCallback<DataResponse<VoiceCheat>>() {
            @Override
            public void onError(XJNetworkException e) {
                showToast("退出房间失败！");
            }

            @Override
            public void onSuccess(DataResponse<VoiceCheat> response) {
                showToast("退出房间成功！");
                // The channel is left only after the server confirms the exit; on error the user
                // stays in the channel.
                VoiceManager.getInstance().leaveChannel();
            }
        });
    }

    private void refreshMicrophoneState() {
        // The state is read from VoiceManager rather than tracked here, so label and icon show the
        // manager's state after any toggle.
        boolean isMicOn = VoiceManager.getInstance().isMicEnabled();
        LogManager.getLogger().log("麦克风状态：" + isMicOn);
        // The label names the action opposite to the current state.
        microphoneToggleText.setText(isMicOn ? "关闭麦克风" : "开启麦克风");

        Drawable icon = isMicOn ?
                ResourceHelper.getInstance(this).getDrawable("ic_xj_microphone") :
                ResourceHelper.getInstance(this).getDrawable("ic_xj_microphone_close");

        microphoneIcon.setImageDrawable(icon);
    }

    private void refreshVoiceState() {
        boolean isVoiceOn = VoiceManager.getInstance().isSpeakerOn();
        LogManager.getLogger().log("声音状态：" + isVoiceOn);
        voiceToggleText.setText(isVoiceOn ? "关闭听筒" : "开启听筒");

        Drawable icon = isVoiceOn ?
                ResourceHelper.getInstance(this).getDrawable("ic_xj_voice") :
                ResourceHelper.getInstance(this).getDrawable("ic_xj_voice_close");

        voiceIcon.setImageDrawable(icon);
    }

    private void startDurationTimer() {
        if (voiceCheat == null) {
            return;
        }
        // Any status other than 100 hides the duration subtitle.
        if (voiceCheat.roomDurationStatus != 100) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
        }
        // The first tick runs one second later, not at once.
        mainHandler.postDelayed(durationTicker, 1000);
    }

    private void syncMicrophoneStatus() {
        // Nothing is sent unless a room is current and initRequests has created the request.
        if (VoiceManager.getInstance().getCurrentRoom() == null) {
            return;
        }

        if (microphoneRequest == null) {
            return;
        }
        // Mic enabled maps to "100" and disabled to "101". The value is stored on the shared
        // request, so each upload sends the latest state.
        microphoneRequest.microphoneStatus = VoiceManager.getInstance().isMicEnabled() ? "100" : "101";
        uploadMicrophoneStatus();
    }

    private void uploadMicrophoneStatus() {
        if (requestManager == null) {
            return;
        }
        requestManager.execute(AccountApi.updateMicrophoneStatus(microphoneRequest), new RequestManager.DataCallback<DataResponse<VoiceCheat>>() {
            // Failures are ignored; the next toggle sends the state again.
            @Override
            public void onError(XJNetworkException e) {
            }

            @Override
            public void onSuccess(DataResponse<VoiceCheat> response) {
                LogManager.getLogger().log("更新麦克风状态");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener so that VoiceManager no longer calls into this activity.
        VoiceManager.getInstance().setVoiceListener(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ticker while the activity is hidden; onResume restarts it when a room is
        // current.
        mainHandler.removeCallbacks(durationTicker);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With a current room, the mic and speaker state and the timer resume. With no room but
        // joinStarted set, the activity finishes, and before any join it does nothing.
        if (VoiceManager.getInstance().getCurrentRoom() != null) {
            refreshMicrophoneState();
            refreshVoiceState();
            startDurationTimer();
        } else if (joinStarted) {
            finish();
        }
    }

    private void showToast(String text) {
        // Uses the visible activity from ActivityStackManager as the context, not this activity.
        ToastUtil.showToast(ActivityStackManager.getInstance().getVisibleActivity(), text, Toast.LENGTH_SHORT);
    }

    public static Intent createIntent(Activity activity, VoiceCheat voiceCheat) {
        Intent intent = new Intent(activity, XJVoiceChannelActivity.class);
        // The key "entity" must match what initData reads, and there it is read back with
        // getSerializableExtra.
        intent.putExtra("entity", voiceCheat);
        return intent;
    }

    @Override
    protected String getLayoutName() {
        return "activity_xj_voice_channel";
    }

    private void updateMembers(List<VoiceMemberUserInfo> members) {
        // The list is cleared and refilled in place because the adapter holds this same list
        // object.
        memberList.clear();
        if (members != null) {
            memberList.addAll(members);
        }
        UserInfo userInfo = UserInfoManager.getUserInfo();
        for (VoiceMemberUserInfo member : memberList) {
            // Members are matched to the current user by login name. The match is flagged isMe and
            // sets isOwner from roomRole 100, and if nobody matches, isOwner keeps its earlier
            // value.
            if (userInfo.getLoginName().equals(member.getLoginName())) {
                member.isMe = true;
                isOwner = member.roomRole == 100;
            }
        }
        memberAdapter.notifyDataSetChanged();
        updateMemberListButton();
        // Example: a first tick with an empty list leaves the controls unwired; a later tick with
        // three members wires them once and clears firstLoad.
        if (firstLoad && !memberList.isEmpty()) {
            setupControls();
            firstLoad = false;
        }
    }

    private void requestJoinRoom() {
        if (requestManager == null) {
            return;
        }
        requestManager.execute(AccountApi.joinTeamRoom(joinRequest), new RequestManager.DataCallback<DataResponse<List<VoiceMemberUserInfo>>>() {

            @Override
            public void onError(XJNetworkException e) {
                // A failed server join leaves the voice channel again and shows an error.
                VoiceManager.getInstance().leaveChannel();
                showToast("加入房间失败！");
            }

            @Override
            public void onSuccess(DataResponse<List<VoiceMemberUserInfo>> response) {
                // Members are handed to VoiceManager rather than to the list; refreshMembers on
                // the ticker reads them back.
                VoiceManager.getInstance().updateMembers(response.data);
            }

        });
    }

    private void joinChannel() {
        // Set before the finishing check, so onResume treats the join as started even when no
        // request goes out.
        joinStarted = true;
        if (isFinishing() || isDestroyed()) {
            return;
        }
        requestJoinRoom();
    }

    private void refreshMembers() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Asks the manager to refresh, then reads getMembers on the UI thread and applies them
        // through updateMembers.
        VoiceManager.getInstance().refreshMemberList();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<VoiceMemberUserInfo> members = VoiceManager.getInstance().getMembers();
                updateMembers(members);
            }
        });
    }

    private void setupControls() {
        // Applies the room status for this role first, so the speaker and mic state shown next
        // reflects it.
        VoiceManager.getInstance().applyRoomStatus(isOwner);
        refreshMicrophoneState();
        refreshVoiceState();

        voiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceManager.getInstance().toggleSpeaker();
                refreshVoiceState();
            }
        });
        microphoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceManager.getInstance().toggleMic();
                refreshMicrophoneState();
                // Refresh and sync run after the toggle, so both the UI and the server get the new
                // state.
                syncMicrophoneStatus();
            }
        });
        // Sends the initial mic state once, when the controls are first wired.
        syncMicrophoneStatus();
    }

    /**
     * Owners get a settings icon, others an exit icon, matching the menu click handler's two
     * branches.
     */
    private void updateMemberListButton() {
        menuIcon.setVisibility(View.VISIBLE);
        if (isOwner) {
            menuIcon.setImageDrawable(ResourceHelper.getInstance(this).getDrawable("ic_xj_setting"));
        } else {
            menuIcon.setImageDrawable(ResourceHelper.getInstance(this).getDrawable("ic_xj_voice_out"));
        }
    }

    private void initRequests() {
        roomRequest = new VoiceCheatRequest();
        roomRequest.roomId = voiceCheat.roomId;

        joinRequest = new VoiceCheatRequest();
        joinRequest.roomId = voiceCheat.roomId;

        microphoneRequest = new VoiceCheatRequest();
        microphoneRequest.roomId = voiceCheat.roomId;
    }

    @Override
    protected void initData() {
        // A missing entity finishes at once and skips the rest, so no requests or listener are set
        // up.
        voiceCheat = (VoiceCheat) getIntent().getSerializableExtra("entity");
        if (voiceCheat == null) {
            finish();
            return;
        }
        titleView.setText("房间ID: " + voiceCheat.roomId);
        initRequests();
        VoiceManager.getInstance().requestRecordPermission(ActivityStackManager.getInstance().getActivity(), new JoinCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    // When a room is already current, the join and the timer start are skipped
                    // here; onResume starts the timer in that case.
                    if (VoiceManager.getInstance().getCurrentRoom() != null) {
                        return;
                    }
                    // A true result only starts the timer; the server join waits for
                    // onJoinChannelSuccess to supply the uid.
                    boolean joinSuccess = VoiceManager.getInstance().joinRoom(voiceCheat);
                    if (!joinSuccess) {
                        showToast("加入房间失败");
                        finish();
                    } else {
                        startDurationTimer();
                    }
                } else {
                    showToast("加入房间失败");
                    finish();
                }
            }
        });
        // Registered right after the permission request, whatever its result turns out to be.
        VoiceManager.getInstance().setVoiceListener(voiceListener);
    }

    @Override
    protected void initView() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter shares memberList, so the refills in updateMembers show after
        // notifyDataSetChanged.
        memberAdapter = new VoiceChannelMemberAdapter(ActivityStackManager.getInstance().getActivity(), memberList, new OnValueChangedListener() {
            @Override
            public void onValuesChanged(int position, int viewId) {
                // position indexes memberList, the same list the adapter shows.
                VoiceManager.getInstance().toggleMute(memberList.get(position));
            }
        });
        memberListView.setAdapter(memberAdapter);

        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOwner) {
                    // Owners open member management with the current list instead of leaving the
                    // room.
                    startActivity(XJVoiceMemberManagerActivity.createIntent(XJVoiceChannelActivity.this, voiceCheat, memberList));
                    return;
                }
                exitRoom();
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceCheat == null) {
                    return;
                }
                // Tapping the title copies the room id to the clipboard.
                AppUtils.copyTextToClipboard(XJVoiceChannelActivity.this, voiceCheat.roomId);
                showToast("房间ID复制成功！");
            }
        });
    }
}
