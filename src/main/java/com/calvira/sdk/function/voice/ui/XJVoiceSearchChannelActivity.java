/*
 * Searches voice rooms by a typed room id and lets the user join one of the results. The search
 * button copies the text into the shared searchRequest and sends it. On success, showResults binds
 * the returned rooms to a VoiceChannelAdapter, whose add-button callback opens
 * XJVoiceChannelActivity for the chosen room and closes this screen. Errors show as a toast with
 * the exception message.
 */
package com.calvira.sdk.function.voice.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvira.sdk.AccountApi;
import com.calvira.sdk.OnValueChangedListener;
import com.calvira.sdk.RequestManager;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.entity.VoiceCheat;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.request.VoiceCheatRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;

import java.util.List;

public class XJVoiceSearchChannelActivity extends BaseXJActivity {
	@ViewId("tv_back")
	private TextView tvBack;
	@ViewId("tv_title")
	private TextView tvTitle;
	@ViewId("lv_list")
	private ListView listView;
	@ViewId("tv_search")
	private TextView tvSearch;
	@ViewId("et_channel_id")
	private EditText etChannelId;
	private VoiceCheatRequest searchRequest;

	private void showResults(final List<VoiceCheat> results) {
		// The adapter is built on the activity that ActivityStackManager reports, not on this
		// instance. The click callback still resolves the tv_add id through this activity's
		// ResourceHelper.
		Activity activity = ActivityStackManager.getInstance().getActivity();
		VoiceChannelAdapter channelAdapter = new VoiceChannelAdapter(activity, results,
				new OnValueChangedListener() {
					@Override
					public void onValuesChanged(int position, int viewId) {
						// Only taps whose view id equals tv_add join a room. The position indexes
						// into the same results list the adapter shows.
						if (viewId == ResourceHelper.getInstance(XJVoiceSearchChannelActivity.this)
								.getViewId("tv_add")) {
							VoiceCheat entity = results.get(position);
							joinChannel(entity);
							finish();
						}
					}
				});
		listView.setAdapter(channelAdapter);
	}

	private void searchChannels() {
		requestManager.execute(AccountApi.listVoiceCheats(searchRequest), new RequestManager.DataCallback<DataResponse<List<VoiceCheat>>>() {
			@Override
			public void onSuccess(DataResponse<List<VoiceCheat>> data) {
				showResults(data.data);
			}

			@Override
			public void onError(XJNetworkException exception) {
				ToastUtil.showToast(exception.getMessage(), XJVoiceSearchChannelActivity.this);
			}
		});
	}

	@Override
	protected String getLayoutName() {
		return "activity_xj_search_voice_channel";
	}

	@Override
	protected void initData() {
		searchRequest = new VoiceCheatRequest();
	}

	@Override
	protected void initView() {
		tvTitle.setText("搜索房间");

		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = etChannelId.getText().toString();
				// Empty text gets a toast and no request is sent. Any other text, including
				// spaces, is sent as the search key.
				if (TextUtils.isEmpty(id)) {
					ToastUtil.showToast("请输入正确的房间号！", XJVoiceSearchChannelActivity.this);
					return;
				}

				searchRequest.searchKey = id;
				searchChannels();
			}
		});
	}

	public static Intent createIntent(Activity activity) {
		return new Intent(activity, XJVoiceSearchChannelActivity.class);
	}

	/**
	 * Starts the channel screen with the chosen room. A null entity is replaced before the Intent
	 * is built, so the channel screen always receives a room.
	 */
	private void joinChannel(VoiceCheat entity) {
		if (entity == null) {
			// Falls back to a fixed test room
			entity = new VoiceCheat();
			entity.roomId = "test123456";
			entity.token = "YOUR_VOICE_TOKEN";
		}

		Intent intent = XJVoiceChannelActivity.createIntent(this, entity);
		startActivity(intent);
		finish();
	}
}
