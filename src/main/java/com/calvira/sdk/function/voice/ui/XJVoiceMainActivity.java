/*
 * Entry screen for voice rooms, with a back button and two choices: create a room or search for
 * one to join. Each choice starts its screen and finishes this one, so going back from either does
 * not land here.
 */
package com.calvira.sdk.function.voice.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvira.sdk.ViewId;
import com.calvira.sdk.activity.BaseXJActivity;

public class XJVoiceMainActivity extends BaseXJActivity {
	@ViewId("tv_back")
	private TextView tvBack;
	@ViewId("tv_title")
	private TextView tvTitle;
	@ViewId("tv_create")
	private TextView tvCreate;
	@ViewId("tv_add")
	private TextView tvAdd;


	public static Intent createIntent(Activity activity) {
		return new Intent(activity, XJVoiceMainActivity.class);
	}

	@Override
	protected void initView() {
		tvTitle.setText("语音对战");

		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(XJVoiceCreateChannelActivity.createIntent(XJVoiceMainActivity.this));
				finish();
			}
		});

		tvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(XJVoiceSearchChannelActivity.createIntent(XJVoiceMainActivity.this));
				finish();
			}
		});
	}

	@Override
	protected String getLayoutName() {
		return "activity_xj_voice_main";
	}

	/**
	 * There is no data to prepare; initView only wires the navigation.
	 */
	@Override
	protected void initData() {

	}
}
