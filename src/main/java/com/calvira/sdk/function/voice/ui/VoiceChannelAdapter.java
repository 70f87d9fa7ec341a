/*
 * Lists voice rooms from a search, one row per VoiceCheat with its room name and id. Taps on a
 * row's add button go to the OnValueChangedListener given at construction, as the row position and
 * the tapped view's id.
 */
package com.calvira.sdk.function.voice.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvira.sdk.BaseListAdapter;
import com.calvira.sdk.OnValueChangedListener;
import com.calvira.sdk.ViewHolder;
import com.calvira.sdk.entity.VoiceCheat;

import java.util.List;

public class VoiceChannelAdapter extends BaseListAdapter<VoiceCheat> {
	private OnValueChangedListener listener;
	public VoiceChannelAdapter(Context context, List<VoiceCheat> list, OnValueChangedListener changedListener) {
		super(context, list);
		listener = changedListener;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, "item_xj_voice_channel", position);
		TextView tvName = holder.getTextView("tv_name");
		TextView tvId = holder.getTextView("tv_id");
		TextView tvAdd = holder.getTextView("tv_add");

		VoiceCheat entity = dataList.get(position);
		tvName.setText(entity.roomName);
		tvId.setText(entity.roomId);

		// The callback gets the position and the tv_add view id, so the caller can check the id
		// and index into its own list. A null listener makes taps do nothing.
		tvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onValuesChanged(position, v.getId());
				}
			}
		});

		return holder.getRootView();
	}
}
