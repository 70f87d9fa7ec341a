/*
 * Shows the members of a voice room, each with a login-name label, a microphone icon and a role
 * icon. Microphone taps on other members go to an OnValueChangedListener as the row position and
 * the view id; the current user's own row ignores them.
 */
package com.calvira.sdk.function.voice.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.BaseListAdapter;
import com.calvira.sdk.OnValueChangedListener;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.ViewHolder;
import com.calvira.sdk.entity.VoiceMemberUserInfo;

import java.util.List;

public class VoiceChannelMemberAdapter extends BaseListAdapter<VoiceMemberUserInfo> {
	private OnValueChangedListener listener;

	public VoiceChannelMemberAdapter(Context context, List<VoiceMemberUserInfo> list,
									 OnValueChangedListener changedListener) {
		super(context, list);
		listener = changedListener;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, "item_xj_voice_channel_user", position);
		TextView tvName = holder.getTextView("tv_name");
		ImageView ivMicrophone = holder.getImageView("iv_microphone");
		ImageView ivLogo = holder.getImageView("iv_logo");

		final VoiceMemberUserInfo member = dataList.get(position);
		tvName.setText("用户ID : " + member.getLoginName());

		// The status_1 icon needs microphoneStatus 100 and isNoListenHer false. Any other status,
		// or a member flagged isNoListenHer, gets status_3.
		if (member.microphoneStatus == 100 && !member.isNoListenHer) {
			ivMicrophone.setImageResource(ResourceHelper.getInstance(context).getDrawableId("ic_xj_microphone_status_1"));
		} else {
			ivMicrophone.setImageResource(ResourceHelper.getInstance(context).getDrawableId("ic_xj_microphone_status_3"));
		}

		// The current user's row gets ic_xj_admin and every other row gets ic_xj_member.
		if (member.isMe) {
			ivLogo.setImageResource(ResourceHelper.getInstance(context).getDrawableId("ic_xj_admin"));
		} else {
			ivLogo.setImageResource(ResourceHelper.getInstance(context).getDrawableId("ic_xj_member"));
		}

		// The listener closes over this bind's member and position. It is replaced on each bind,
		// so a reused view reports the member it now shows.
		ivMicrophone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (member.isMe) {
					return;
				}

				if (listener != null) {
					listener.onValuesChanged(position, v.getId());
				}
			}
		});

		return holder.getRootView();
	}
}
