/*
 * Renders each user-center menu entry as a row with a left icon, a trailing arrow and its name,
 * and maps the entry's numeric type to a click action. getItemView reads the entry from the base
 * adapter's dataList and styles the row from global state: the license red-dot flags,
 * MessageCounter.count and the certification flag in UserInfoManager. It then attaches a click
 * listener that branches on the same type. setItemIcon fills the compound drawables.
 */
package com.calvira.sdk.function.voice.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.ActivityLauncher;
import com.calvira.sdk.BaseListAdapter;
import com.calvira.sdk.GlobalStatus;
import com.calvira.sdk.LogManager;
import com.calvira.sdk.MessageCounter;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.VoiceManager;
import com.calvira.sdk.ViewHolder;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.afterlogin.ValidPhoneUserCenterActivity;
import com.calvira.sdk.function.feedback.UserHelpPowerActivity;
import com.calvira.sdk.function.http.response.XJUserCenterMainItem;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.common.ViewUtil;

import java.util.List;

public class UserCenterMainAdapter extends BaseListAdapter<XJUserCenterMainItem> {

	/**
	 * Log tag used only by the type 3 branch.
	 */
	private String tag = "a";

	public UserCenterMainAdapter(Context context, List<XJUserCenterMainItem> list) {
		super(context, list);
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		// ViewHolder.get inflates item_xj_user_center_main or reuses convertView, so each setting
		// below is applied again for every position.
		ViewHolder holder = ViewHolder.get(context, convertView, parent, "item_xj_user_center_main", position);
		TextView nameTextView = holder.getTextView("tv_name");
		ImageView customerMsgImageView = holder.getImageView("iv_customer_msg");
		final XJUserCenterMainItem item = dataList.get(position);
		final int type = item.getType();
		nameTextView.setText(item.getName());
		setItemIcon(nameTextView, item.getFileName());


		// The badge is touched only for type 6 rows and only when both red-dot flags equal "100".
		// It is then shown while MessageCounter.count is above zero: a count of 3 shows it, and 0
		// hides it.
		if (6 == type && "100".equals(SdkConfig.licenseConfig.cimRedDotStatus) &&
				"100".equals(SdkConfig.licenseConfig.cimRedDotPersonalCenterStatus)) {
			customerMsgImageView.setVisibility(MessageCounter.count > 0 ? View.VISIBLE : View.GONE);
		}

		if (type == 2) {
			// A certification value of "1" disables the row and uses the lighter text color. Any
			// other value, including null, keeps the row enabled with the darker text.
			boolean isCertified = "1".equals(UserInfoManager.getUserInfo().getIsCertification());
			nameTextView.setEnabled(!isCertified);
			nameTextView.setTextColor(Color.parseColor(isCertified ? "#999999" : "#333333"));
		}

		holder.getRootView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Types 4, 5, 6 and 8 open screens 11, 16, 15 and 19 through ActivityLauncher.
				// Type 2 opens screen 12 only when not yet certified.
				if (1 == type) {// 绑定手机号
					// Type 1 hands the bind-phone flow to ViewUtil.
					ViewUtil.onClickBindPhone(context);
				} else if (2 == type) {// 实名认证
					// The flag is read again at click time, so a certification finished after the
					// row was bound still blocks the screen.
					boolean isCertified = "1".equals(UserInfoManager.getUserInfo().getIsCertification());
					if (!isCertified) {
						ActivityLauncher.startActivity(context, 12);
					}
				} else if (3 == type) {// 找回密码
					LogManager.getLogger().d(tag, "toFindPassword ");
					// Type 3 starts the phone validation screen with a plain Intent and then calls
					// ActivityLauncher.finishAnimation.
					Intent intent = ValidPhoneUserCenterActivity.createIntent(context);
					context.startActivity(intent);
					ActivityLauncher.finishAnimation();
				} else if (4 == type) {
					ActivityLauncher.startActivity(context, 11);
				} else if (5 == type) {
					ActivityLauncher.startActivity(context, 16);
				} else if (6 == type) {
					ActivityLauncher.startActivity(context, 15);
				} else if (7 == type) {
					// Type 7 opens no screen; it only sets the shared GlobalStatus.state and calls
					// finishAnimation.
					GlobalStatus.state = "speed";
					ActivityLauncher.finishAnimation();
				} else if (8 == type) {
					ActivityLauncher.startActivity(context, 19);
				} else if (9 == type) {// 意见反馈
					Intent intent = UserHelpPowerActivity.createIntent(context);
					context.startActivity(intent);
					ActivityLauncher.finishAnimation();
				} else if (10 == type) {
					// Type 10 opens the voice page on the activity held by ActivityStackManager,
					// not on this adapter's context. Types outside 1 to 10 do nothing on click.
					ActivityLauncher.finishAnimation();
					VoiceManager.getInstance().openVoicePage(ActivityStackManager.getInstance().getActivity());
				}
			}
		});
		return holder.getRootView();
	}


	/**
	 * Puts the named icon on the left at its minimum size and an arrow on the right. If
	 * getCompoundDrawables returns more than three entries, index 2 (the current right drawable)
	 * is kept as the arrow. Otherwise ic_xj_more is loaded and bounded by the icon's intrinsic
	 * width and height.
	 */
	private void setItemIcon(TextView tv, String drawableName) {
		Drawable drawable = ResourceHelper.getInstance(context).getDrawable(drawableName);
		Drawable[] drawables = tv.getCompoundDrawables();
		Drawable drawableArrow = null;

		if (drawables.length > 3) {
			drawableArrow = drawables[2];
		} else {
			drawableArrow = ResourceHelper.getInstance(context).getDrawable("ic_xj_more");
			drawableArrow.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv.setCompoundDrawables(drawable, null, drawableArrow, null);
	}
}
