/*
 * Fragment for the user-centre screen, built on a presenter that loads the coin balance and
 * reports it back through onUserCoinLoaded. initView sets up the toolbar, and initData wires the
 * click handlers and finds the voice mini-bar views. onResume reloads user info, the balance, the
 * menu grid and the voice-room bar. buildMenuItems turns user state and license-config flags into
 * a static adapter, which a static Handler redraws on message 8195 through the activity saved in
 * initData. The voice listener and the mic and exit icons send room requests through helper and
 * redraw the mini-bar from VoiceManager's state.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.base.voice.IXJVoiceAdapter;
import com.calvira.sdk.callback.PayCallBack;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.VoiceCheat;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.exception.XJPayException;
import com.calvira.sdk.function.base.BaseMvpFragment;
import com.calvira.sdk.function.http.response.GetUserCoinResponse;
import com.calvira.sdk.function.http.response.XJUserCenterMainItem;
import com.calvira.sdk.function.pay.PayManager;
import com.calvira.sdk.function.usercenter.view.XjToolbarView;
import com.calvira.sdk.function.usercenter.view.XjUserMainView;
import com.calvira.sdk.function.voice.ui.UserCenterMainAdapter;
import com.calvira.sdk.http.request.VoiceCheatRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.CallBackManager;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.ImageDownloader;
import com.calvira.sdk.util.common.StringUtils;
import com.calvira.sdk.util.common.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心主界面
 * show UI : 玩家用户中心主界面
 *
 *
 */
public class UserCenterMainFragment extends BaseMvpFragment<UserCoinPresenter.UserCoinView, UserCoinPresenter> implements View.OnClickListener, UserCoinPresenter.UserCoinView {
    /**
     * Read by nearly every method here. initView guards only toolbar, and initData returns early
     * when mainView is null.
     */
    @ViewId("tool_bar")
    XjToolbarView toolbar;
    @ViewId("view_main")
    XjUserMainView mainView;
    /**
     * Flipped on each tap of the show-password view. refreshUserInfo reapplies the current value,
     * so a refresh does not reset it.
     */
    private boolean passwordVisible = false;
    private boolean hasBindMobile;
    /**
     * One request object reused by toggleMicrophone. Each call overwrites roomId and
     * microphoneStatus before sending.
     */
    private VoiceCheatRequest voiceCheatRequest;
    private TextView voiceStatusText;
    private ImageView microphoneIcon;
    private ImageView exitChannelIcon;


    /**
     * 当前Activity
     */
    private static Activity activity;

    /**
     * Static, so it is shared by every instance. It is replaced on each buildMenuItems, and the
     * handler redraws whichever adapter was set last.
     */
    private static UserCenterMainAdapter adapter;
    /**
     * Only message code 8195 is acted on. The redraw goes through runOnUiThread on the saved
     * activity and is skipped when none has been saved yet.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 8195) {
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        ViewUtil.isShowPassword(ActivityStackManager.getInstance().getActivity(), mainView.platformCoinView,
                passwordVisible, mainView.showPasswordView);
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // Without a logged-in user nothing is refreshed, the menu included.
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo == null) return;
        new ImageDownloader().loadImage(userInfo.getAvatar(), mainView.avatarView);
        mainView.userNameView.setText(userInfo.getLoginName());
        // The coin balance loads asynchronously and is shown later in onUserCoinLoaded.
        presenter.loadUserCoin(getActivity());

        ViewUtil.isShowPassword(ActivityStackManager.getInstance().getActivity(), mainView.platformCoinView,
                passwordVisible, mainView.showPasswordView);
        buildMenuItems(userInfo);
    }

    @Override
    protected UserCoinPresenter createPresenter() {
        return new UserCoinPresenter();
    }

    @Override
    protected String getLayoutName() {
        return "dialog_user_center_main";
    }

    @Override
    protected UserCoinPresenter.UserCoinView createView() {
        return this;
    }

    @Override
    protected void initView() {
        if (toolbar != null){
            toolbar.setChangeStyle(false);
            toolbar.setTitle("用户中心");
        }
        voiceCheatRequest = new VoiceCheatRequest();

    }

    @Override
    protected void initData() {
        if (mainView == null) return;
        // Saves the current top activity into the static field the handler uses.
        activity = ActivityStackManager.getInstance().getActivity();
        mainView.showPasswordView.setOnClickListener(this);
        mainView.platformCoinButton.setOnClickListener(this);
        mainView.closeFloatballButton.setOnClickListener(this);
        // The three views are found by name inside voiceMiniLayout. initData must run before
        // refreshVoiceRoomView, updateMicrophoneIcon or the voice listener use them.
        voiceStatusText = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).findViewByName(mainView.voiceMiniLayout, "tv_name");
        microphoneIcon = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).findViewByName(mainView.voiceMiniLayout, "iv_microphone");
        exitChannelIcon = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).findViewByName(mainView.voiceMiniLayout, "iv_out_channel");
        microphoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMicrophone();
            }
        });
        exitChannelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitVoiceRoom();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by id against mainView's children.
        if (v.getId() == mainView.showPasswordView.getId()) {
            togglePasswordVisibility();
        } else if (v.getId() == mainView.platformCoinButton.getId()) {
            // All three pay callbacks are empty, so this screen does not react to the payment's
            // outcome.
            CallBackManager.getInstance().setPayCallBack(new PayCallBack() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailed(XJPayException exception) {

                }

                @Override
                public void onCancel() {

                }
            });
            PayManager.getInstance().startPlatformCoinPay(ActivityStackManager.getInstance().getActivity());
        } else if (v.getId() == mainView.closeFloatballButton.getId()) {
            // Dismissing also sets suspendedBallStatus in the shared config to "101", which other
            // readers of licenseConfig will see.
            ActivityLauncher.dismiss();
            SdkConfig.licenseConfig.suspendedBallStatus = "101";
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new configuration is applied first. Without a live activity the method stops there;
        // otherwise handlers and views are re-bound and the data is reloaded.
        mainView.applyConfiguration(newConfig);
        if (ActivityStackManager.getInstance().getActivity() == null || ActivityStackManager.getInstance().getActivity().isFinishing()) {
            return;
        }
        initData();
        refreshUserInfo();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes true only when both red-dot statuses equal "100". onResume sends the same flag
        // together with the handler.
        MessageCounter.getInstance().update("100".equals(SdkConfig.licenseConfig.cimRedDotStatus) && "100".equals(SdkConfig.licenseConfig.cimRedDotPersonalCenterStatus));

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        refreshVoiceRoomView();
        if (toolbar != null) {
            toolbar.refreshUnbindPhoneTip();
        }
        // Deferred by 500 ms. The update receives the static handler, whose message 8195 redraws
        // the adapter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageCounter.getInstance().update(handler, "100".equals(SdkConfig.licenseConfig.cimRedDotStatus) && "100".equals(SdkConfig.licenseConfig.cimRedDotPersonalCenterStatus));
            }
        }, 500);

    }


    /**
     * 构建菜单项列表
     */
    private void buildMenuItems(UserInfo userInfo) {
        // Items carry ids 1 to 10. Some are added only when a config status equals "100" or the
        // user's state allows. For example, a user with no new bound mobile, and every optional
        // status off, gets items 2, 4, 6 and 8.
        Config authorizeInfo = SdkConfig.licenseConfig;
        ArrayList<XJUserCenterMainItem> userCenterItems = new ArrayList<>();

        // 绑定/更换手机号
        if (!"100".equals(UserInfoManager.getUserInfo().getOverseaUser())) {
            hasBindMobile = userInfo.hasBindMobileNo();
            String bindText = hasBindMobile ? "换绑手机号" : "绑定手机号";
            if ("100".equals(SdkConfig.licenseConfig.suspendedBallBindingPhoneStatus)) {
                userCenterItems.add(new XJUserCenterMainItem(1, bindText, "ic_xj_bind_phone"));
            }
        }

        // 实名认证
        boolean isCertified = "1".equals(userInfo.getIsCertification());
        userCenterItems.add(new XJUserCenterMainItem(2, isCertified ? "已认证" : "实名认证",
                isCertified ? "ic_xj_atte_suc" : "ic_xj_attestaction"));

        // 修改/忘记密码/设置密码
        if (UserInfoManager.getUserInfo() != null && !StringUtils.isNull(UserInfoManager.getUserInfo().getNewBindMobileNo())) {
            if (UserInfoManager.getUserInfo().hasChangePwd) {
                userCenterItems.add(new XJUserCenterMainItem(3, "修改/忘记密码", "ic_xj_edit_psd"));
            } else {
                userCenterItems.add(new XJUserCenterMainItem(3, "设置密码", "ic_xj_edit_psd"));
            }
        }

        // 登陆模式
        userCenterItems.add(new XJUserCenterMainItem(4, "登陆管理", "ic_xj_login_manager"));
        // 激活码
        if ("100".equals(SdkConfig.licenseConfig.actCodeStatus)) {
            userCenterItems.add(new XJUserCenterMainItem(5, "激活码", "ic_xj_act_code"));
        }

        // 人工客服
        userCenterItems.add(new XJUserCenterMainItem(6, "人工客服", "ic_xj_login_manager"));


        // 加速器
        if ("100".equals(SdkConfig.licenseConfig.gameSpeedStatus)) {
            userCenterItems.add(new XJUserCenterMainItem(7, "加速器", "ic_xj_speed"));
        }
        // 礼包中心
        userCenterItems.add(new XJUserCenterMainItem(8, "礼包中心", "ic_gift"));

        // 隐私政策入口
        if ("100".equals(SdkConfig.licenseConfig.suspendedBallPrivacyStatus)) {
            userCenterItems.add(new XJUserCenterMainItem(9, "隐私政策", "ic_privacy_policy"));
        }

        // 语音对战
        if(authorizeInfo.teamRoomStatus == 100) {
            userCenterItems.add(new XJUserCenterMainItem(10, "语音对战", "ic_xj_voice_battle"));
        }

        // 设置适配器
        adapter = new UserCenterMainAdapter(ActivityStackManager.getInstance().getActivity(), userCenterItems);
        mainView.gridView.setAdapter(adapter);
    }

    @Override
    public void onUserCoinLoaded(GetUserCoinResponse response) {
        // A null response or null data leaves the previous balance on screen.
        if (response != null && response.getData() != null) {
            mainView.platformCoinView.setText(response.getData());
        }
    }

    private IXJVoiceAdapter.OnVoiceListener voiceListener = new IXJVoiceAdapter.OnVoiceListener() {
        @Override
        public void onJoinChannelSuccess(int uid) {

        }

        @Override
        public void onUserJoin(int uid) {

        }

        @Override
        public void onUserOffline(int uid) {

        }

        @Override
        public void onAudioVolumeIndication(List<Integer> speakingUids) {
            // Empty speaking text keeps the last text shown.
            String content = VoiceManager.getInstance().getSpeakingText(speakingUids);
            if (TextUtils.isEmpty(content)) {
                return;
            }
            voiceStatusText.setText(content);
        }

        @Override
        public void onKikOut() {
            refreshVoiceRoomView();
        }

        @Override
        public void onLeaveChannel() {
            exitVoiceRoom();
        }

        @Override
        public void addConnectSuc() {

        }
    };

    /**
     * With no current room the bar is hidden. Otherwise this fragment's listener is registered,
     * the mic icon is updated and the exit icon is chosen by admin status.
     */
    private void refreshVoiceRoomView() {
        if (VoiceManager.getInstance().getCurrentRoom() == null) {
            mainView.voiceMiniLayout.setVisibility(View.GONE);
            return;
        }

        mainView.voiceMiniLayout.setVisibility(View.VISIBLE);
        VoiceManager.getInstance().setVoiceListener(voiceListener);
        updateMicrophoneIcon();
        if (VoiceManager.getInstance().isRoomAdmin) {
            exitChannelIcon.setImageDrawable(ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getDrawable("ic_xj_kickout"));
        } else {
            exitChannelIcon.setImageDrawable(ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getDrawable("ic_xj_voice_out"));
        }
    }

    private void exitVoiceRoom() {
        VoiceCheat currentRoom = VoiceManager.getInstance().getCurrentRoom();
        if (currentRoom == null) {
            return;
        }
        VoiceCheatRequest request = new VoiceCheatRequest();
        request.roomId = currentRoom.roomId;
        // Once the server accepts, the local channel is left and the bar is redrawn from
        // VoiceManager's new state. An error leaves the room unchanged.
        helper.execute(AccountApi.exitTeamRoom(request), new RequestManager.DataCallback<DataResponse<VoiceCheat>>() {
            @Override
            public void onSuccess(DataResponse<VoiceCheat> response) {
                showMessage("退出房间成功！");
                VoiceManager.getInstance().leaveChannel();
                refreshVoiceRoomView();
            }

            @Override
            public void onError(XJNetworkException exception) {

            }
        });


    }

    private void updateMicrophoneIcon() {
        // The icon follows isMicEnabled, with one drawable for enabled and another for disabled.
        int iconRes = VoiceManager.getInstance().isMicEnabled()
                ? ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getDrawableId("ic_xj_microphone_status_1")
                : ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getDrawableId("ic_xj_microphone_status_3");
        microphoneIcon.setImageResource(iconRes);
    }

    private void toggleMicrophone() {
        VoiceCheat currentRoom = VoiceManager.getInstance().getCurrentRoom();
        if (currentRoom == null) {
            return;
        }
        // The mic is toggled locally and the icon updated before the server call. The status sent
        // is "100" when enabled and "101" otherwise, and a failed request does not undo the local
        // toggle.
        VoiceManager.getInstance().toggleMic();
        updateMicrophoneIcon();
        voiceCheatRequest.roomId = currentRoom.roomId;
        voiceCheatRequest.microphoneStatus = VoiceManager.getInstance().isMicEnabled() ? "100" : "101";
        helper.execute(AccountApi.updateMicrophoneStatus(voiceCheatRequest), new RequestManager.DataCallback<DataResponse<VoiceCheat>>() {
            @Override
            public void onSuccess(DataResponse<VoiceCheat> response) {
                LogManager.getLogger().log("更新麦克风状态");
            }

            @Override
            public void onError(XJNetworkException exception) {

            }
        });
    }

}
