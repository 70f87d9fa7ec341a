/*
 * Lets the room owner select other members and remove them, or dissolve the room. initData reads
 * the room and the member list from the extras written by createIntent and drops the user's own
 * entry. It then builds two requests keyed by the room id and binds the list to a
 * VoiceMemberSelectAdapter. Remove sends the selected login names and, on success, drops those
 * members from the shared list. The menu icon sends the exit request, leaves the voice channel and
 * closes the screen.
 */
package com.calvira.sdk.function.voice.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvira.sdk.AccountApi;
import com.calvira.sdk.RequestManager;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.VoiceManager;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.entity.VoiceCheat;
import com.calvira.sdk.entity.VoiceMemberUserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.request.VoiceCheatRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;

import java.util.ArrayList;
import java.util.List;

public class XJVoiceMemberManagerActivity extends BaseXJActivity {
    @ViewId("tv_back")
    private TextView tvBack;
    @ViewId("tv_title")
    private TextView tvTitle;
    @ViewId("iv_menu")
    private ImageView menuIcon;
    @ViewId("lv_list")
    private ListView listView;
    @ViewId("btn_remove")
    private Button btnRemove;
    @ViewId("cb_select_all")
    private CheckBox cbSelectAll;

    private VoiceMemberSelectAdapter memberAdapter;
    /**
     * Holds only members other than the user. The adapter holds this same list object, so in-place
     * changes followed by notifyDataSetChanged update the screen.
     */
    private List<VoiceMemberUserInfo> userList;
    /**
     * Carries the room id, and on each remove tap it gets the selected names, which the success
     * callback reads back.
     */
    private VoiceCheatRequest kickRequest;
    private VoiceCheatRequest dissolveRequest;
    private VoiceCheat voiceCheat;

    /**
     * Returns the login names whose isSelect is true, in list order. An empty result means nothing
     * is checked.
     */
    private List<String> getSelectedLoginNames() {
        List<String> loginNames = new ArrayList<>();
        for (VoiceMemberUserInfo memberUserInfo : userList) {
            if (memberUserInfo.isSelect) {
                loginNames.add(memberUserInfo.getLoginName());
            }
        }
        return loginNames;
    }

    private void setupMenu() {
        menuIcon.setVisibility(View.VISIBLE);
        menuIcon.setImageDrawable(ResourceHelper.getInstance(this).getDrawable("ic_xj_kickout"));
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissolveRoom();
            }
        });
    }

    private void loadMembers() {
        // The cast relies on createIntent having stored an ArrayList of members under "list".
        List<VoiceMemberUserInfo> members = (List<VoiceMemberUserInfo>) getIntent().getSerializableExtra("list");
        userList = new ArrayList<>();
        for (VoiceMemberUserInfo member : members) {
            if (!member.isMe) {
                userList.add(member);
            }
        }
    }

    /**
     * Needs voiceCheat to be set; both requests carry its room id.
     */
    private void initRequests() {
        dissolveRequest = new VoiceCheatRequest();
        dissolveRequest.roomId = voiceCheat.roomId;
        kickRequest = new VoiceCheatRequest();
        kickRequest.roomId = voiceCheat.roomId;
    }


    private void kickOutMembers() {
        if (requestManager == null) {
            return;
        }
        requestManager.execute(AccountApi.kickOutOfTeamRoom(kickRequest), new RequestManager.DataCallback<DataResponse<VoiceCheat>>() {

            @Override
            public void onSuccess(DataResponse<VoiceCheat> result) {
                // Keeps only members whose login name is not in kickOutLoginName. For example,
                // members a, b and c with [b] sent leaves a and c.
                List<VoiceMemberUserInfo> userInfos = new ArrayList<>();
                for (VoiceMemberUserInfo memberUserInfo : userList) {
                    boolean exist = false;
                    for (String loginName : kickRequest.kickOutLoginName) {
                        if (memberUserInfo.getLoginName().equals(loginName)) {
                            exist = true;
                        }
                    }
                    if (!exist) {
                        userInfos.add(memberUserInfo);
                    }
                }

                // 更新数据
                userList.clear();
                // The list is refilled in place rather than replaced because memberAdapter holds
                // the same list object.
                userList.addAll(userInfos);
                if (memberAdapter != null) {
                    memberAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(XJNetworkException exception) {
                showToast("解散房间失败！");
            }
        });
    }

    private void dissolveRoom() {
        if (requestManager == null) {
            return;
        }
        requestManager.execute(AccountApi.exitTeamRoom(dissolveRequest), new RequestManager.DataCallback<DataResponse<VoiceCheat>>() {

            @Override
            public void onSuccess(DataResponse<VoiceCheat> result) {
                // The local voice channel is left before the toast and finish. A failure keeps the
                // screen open.
                VoiceManager.getInstance().leaveChannel();
                showToast("解散房间成功！");
                finish();
            }

            @Override
            public void onError(XJNetworkException exception) {
                showToast("解散房间失败！");
            }
        });
    }

    @Override
    protected void initView() {
        tvTitle.setText("设置");

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 踢人
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> names = getSelectedLoginNames();
                if (names.isEmpty()) {
                    return;
                }

                kickRequest.kickOutLoginName = names;
                kickOutMembers();
            }
        });

        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Copies the new state into isSelect on every non-self member, then rebinds so
                // each checkbox reads it back.
                for (VoiceMemberUserInfo memberUserInfo : userList) {
                    if (!memberUserInfo.isMe) {
                        memberUserInfo.isSelect = isChecked;
                    }
                }
                memberAdapter.notifyDataSetChanged();
            }
        });

        setupMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as opening another screen or app, closes this screen.
        finish();
    }

    private void showToast(String message) {
        // Uses the activity that ActivityStackManager reports as visible, because dissolveRoom
        // finishes this one right after toasting.
        ToastUtil.showToast(ActivityStackManager.getInstance().getVisibleActivity(), message, Toast.LENGTH_SHORT);
    }

    @Override
    protected String getLayoutName() {
        return "activity_xj_voice_member_manager";
    }

    @Override
    protected void initData() {
        voiceCheat = (VoiceCheat) getIntent().getSerializableExtra("entity");
        loadMembers();
        // With no room in the extras, the screen finishes before any request or adapter is
        // created.
        if (voiceCheat == null) {
            finish();
            return;
        }
        initRequests();
        memberAdapter = new VoiceMemberSelectAdapter(this, userList);
        listView.setAdapter(memberAdapter);
    }

    /**
     * The member list is passed as an ArrayList so it goes in as a Serializable extra that
     * loadMembers can cast back.
     */
    public static Intent createIntent(Activity activity, VoiceCheat cheat, ArrayList<VoiceMemberUserInfo>
            userInfos) {
        Intent intent = new Intent(activity, XJVoiceMemberManagerActivity.class);
        intent.putExtra("entity", cheat);
        intent.putExtra("list", userInfos);
        return intent;
    }
}
