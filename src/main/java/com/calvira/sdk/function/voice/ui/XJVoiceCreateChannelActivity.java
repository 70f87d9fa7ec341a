/*
 * Collects a room name and three on/off options and sends them as a room creation request. When
 * the server returns the new room, it opens XJVoiceChannelActivity for it and closes itself.
 * initData creates the shared VoiceCheatRequest, the create button fills it field by field, and
 * createRoom sends it. Errors show as a toast with the exception message.
 */
package com.calvira.sdk.function.voice.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calvira.sdk.AccountApi;
import com.calvira.sdk.RequestManager;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.entity.VoiceCheat;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.request.VoiceCheatRequest;
import com.calvira.sdk.http.response.DataResponse;

public class XJVoiceCreateChannelActivity extends BaseXJActivity {
	@ViewId("tv_back")
	private TextView tvBack;
	@ViewId("tv_title")
	private TextView tvTitle;
	@ViewId("et_channel_name")
	private EditText etChannelName;
	@ViewId("cb_voice_status")
	private CheckBox cbVoiceStatus;
	@ViewId("cb_show_time")
	private CheckBox cbShowTime;
	@ViewId("cb_microphone_status")
	private CheckBox cbMicrophoneStatus;
	@ViewId("btn_create")
	private Button btnCreate;
	/**
	 * Created in initData and reused across taps; each create tap overwrites all four fields
	 * before sending.
	 */
	private VoiceCheatRequest cheatRequest;

	private void createRoom() {
		requestManager.execute(AccountApi.createTeamRoom(cheatRequest), new RequestManager.DataCallback<DataResponse<VoiceCheat>>() {

			@Override
			public void onSuccess(DataResponse<VoiceCheat> result) {
				navigateToChannel(result.data);
			}

			@Override
			public void onError(XJNetworkException exception) {
				ToastUtil.showToast(exception.getMessage(), XJVoiceCreateChannelActivity.this);
			}
		});
	}

	@Override
	protected void initView() {
		tvTitle.setText("创建房间");

		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String roomName = etChannelName.getText().toString();
				// Only empty text is rejected, so a name made of spaces passes.
				if (TextUtils.isEmpty(roomName)) {
					ToastUtil.showToast("请输入正确的房间名称！", XJVoiceCreateChannelActivity.this);
					return;
				}

				cheatRequest.roomName = roomName;
				// Each checkbox becomes a string flag: checked sends "100" and unchecked sends
				// "101".
				cheatRequest.joinRoomStatus = cbVoiceStatus.isChecked() ? "100" : "101";
				cheatRequest.roomDurationStatus = cbShowTime.isChecked() ? "100" : "101";
				cheatRequest.microphoneStatus = cbMicrophoneStatus.isChecked() ? "100" : "101";
				createRoom();
			}
		});
	}

	@Override
	protected String getLayoutName() {
		return "activity_xj_voice_create_channel";
	}

	@Override
	protected void initData() {
		cheatRequest = new VoiceCheatRequest();
	}

	public static Intent createIntent(Activity activity) {
		return new Intent(activity, XJVoiceCreateChannelActivity.class);
	}

	/**
	 * If the response has no room, the user stays on the form with no message. Otherwise the
	 * channel screen starts and this one finishes, so going back does not return to the form.
	 */
	private void navigateToChannel(VoiceCheat result) {
		if (result == null) {
			return;
		}

		Intent intent = XJVoiceChannelActivity.createIntent(this, result);
		startActivity(intent);
		finish();
	}
}
