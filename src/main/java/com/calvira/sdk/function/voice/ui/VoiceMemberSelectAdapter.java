/*
 * Shows room members with one checkbox each and writes checkbox changes straight into the member's
 * isSelect field, which the member manager screen reads to build its kick list. The user's own row
 * gets a name suffix and a disabled checkbox.
 */
package com.calvira.sdk.function.voice.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calvira.sdk.BaseListAdapter;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.ViewHolder;
import com.calvira.sdk.entity.VoiceMemberUserInfo;

import java.util.List;

public class VoiceMemberSelectAdapter extends BaseListAdapter<VoiceMemberUserInfo> {

	public VoiceMemberSelectAdapter(Context context, List<VoiceMemberUserInfo> list) {
		super(context, list);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, "item_xj_voice_channel_user_2", position);
		TextView tvName = holder.getTextView("tv_name");
		CheckBox cbSelect = (CheckBox) holder.findView(ResourceHelper.getInstance(context).getViewId
				("cb_select"));

		final VoiceMemberUserInfo member = dataList.get(position);

		tvName.setText("用户ID : " + member.getLoginName() + (member.isMe ? " (自己)" : ""));
		cbSelect.setEnabled(!member.isMe);
		// A reused row still carries the listener of the member it showed before.
		cbSelect.setOnCheckedChangeListener(null);
		// The checked state comes from member.isSelect before the new listener is attached, so
		// restoring it writes nothing back. After that the listener changes only this position's
		// member object.
		cbSelect.setChecked(member.isSelect);
		cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				member.isSelect = isChecked;
			}
		});

		return holder.getRootView();
	}
}
