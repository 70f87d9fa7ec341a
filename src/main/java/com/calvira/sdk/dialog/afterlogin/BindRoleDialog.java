/*
 * Shows a dialog whose server row opens a drop-down popup listing the roles passed in through the
 * fragment arguments. onCreateView inflates the layout, reads the list from the Bundle and then
 * builds the views. readArguments must run before initViews because the adapter and the pre-fill
 * both use roleList. A row tap only updates the labels and selectedRoleId, then closes the popup.
 * The confirm button copies that id into the shared static SdkConfig.gameRoleId, notifies the
 * listener and dismisses the dialog.
 */
package com.calvira.sdk.dialog.afterlogin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvira.sdk.BaseDialogFragment;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.ServerNameAdapter;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.function.http.response.GetServerGameRoleInfoDataListResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.util.common.ScreenUtil;
import com.calvira.sdk.util.common.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Lets the user pick one server role from a popup list. The pick becomes SdkConfig.gameRoleId
 * only when confirmed; cancel and back leave it unchanged.
 */
public class BindRoleDialog extends BaseDialogFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * The list goes into the arguments Bundle through a cast to Serializable, so the List
	 * implementation passed in must be serializable or the cast throws. The listener is set on the
	 * instance, not stored in the Bundle.
	 */
	public static BindRoleDialog newInstance(List<GetServerGameRoleInfoDataListResponse> roleList, OnConfirmListener listener) {
		Bundle args = new Bundle();
		args.putSerializable("role_list", (Serializable) roleList);
		BindRoleDialog dialog = new BindRoleDialog();
		dialog.setListener(listener);
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * The ViewId fields are assigned by the injectViews call in initViews, so they are only usable
	 * after onCreateView has run.
	 */
	@ViewId("ll_server")
	private LinearLayout llServer;
	@ViewId("tv_server")
	private TextView tvServer;
	@ViewId("tv_role")
	private TextView tvRole;
	@ViewId("tv_confirm")
	private TextView tvConfirm;
	@ViewId("tv_cancle")
	private TextView tvCancel;
	private View popupView;
	private ListView roleListView;
	/**
	 * Stays null when the dialog has no arguments; the pre-fill loop then skips it, but the
	 * adapter is still built with it.
	 */
	List<GetServerGameRoleInfoDataListResponse> roleList;
	private ServerNameAdapter roleAdapter;
	/**
	 * Created on the first server-row click and reused after that, so its size is computed only
	 * once.
	 */
	private PopupWindow popupWindow;
	public OnConfirmListener listener;
	/**
	 * The previously confirmed role shown on opening, else "" until a row is tapped; confirming
	 * writes it to SdkConfig.gameRoleId.
	 */
	private String selectedRoleId = "";

	private void goBack() {
		this.dismissDialog();
	}

	private void readArguments() {
		Bundle data = this.getArguments();
		if (null == data) {
			return;
		}
		// Unchecked cast; getSerializable returns null when the key is absent.
		roleList = (List<GetServerGameRoleInfoDataListResponse>) data
				.getSerializable("role_list");
	}

	private void initViews() {
		ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).injectViews(this.rootView, this);
        this.popupView = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getLayout("pop_options");
        this.roleListView = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).findView(
                popupView, "list");
        this.roleListView.setOnItemClickListener(this);

        // The adapter wraps the same list instance that onItemClick indexes, so a row position
        // maps straight to roleList.get(position).
        this.roleAdapter = new ServerNameAdapter(ActivityStackManager.getInstance().getActivity(), roleList);

        this.roleListView.setAdapter(roleAdapter);
		// Pre-fills the labels and selectedRoleId from the previously confirmed role. The loop does
		// not stop at a match, so the last matching entry wins.
		if (!StringUtils.isNull(SdkConfig.gameRoleId) && roleList != null
				&& roleList.size() > 0) {
			for (int i = 0; i < roleList.size(); i++) {
				GetServerGameRoleInfoDataListResponse server = roleList.get(i);
				if (SdkConfig.gameRoleId.equals(server.getGamersRoleId())) {
					tvServer.setText(server.getServerName());
					tvRole.setText(server.getGamersRole());
					selectedRoleId = server.getGamersRoleId();
				}
			}
		}
	}


	@Override
	public void bindEvents() {
		super.bindEvents();
		this.llServer.setOnClickListener(this);
		this.tvConfirm.setOnClickListener(this);
		this.tvCancel.setOnClickListener(this);
	}

    @Override
	public void unbindEvents() {
		super.unbindEvents();
		this.llServer.setOnClickListener(null);
		this.tvConfirm.setOnClickListener(null);
		this.tvCancel.setOnClickListener(null);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == llServer.getId()) {
			showPopup(popupView, llServer, roleAdapter);
		} else if (viewId == tvConfirm.getId()) {
			// The assignment must come before onConfirm so the listener reads the new id from
			// SdkConfig.
			SdkConfig.gameRoleId = selectedRoleId;
			if (listener != null) {
				listener.onConfirm();
			}
			dismissDialog();
		} else if (viewId == tvCancel.getId()) {
			dismissDialog();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the layout by name through ResourceHelper instead of the supplied inflater.
		// rootView must be set before initViews, which passes it to injectViews.
		this.rootView = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getLayout("dialog_user_center_gift_bind_role");
		this.readArguments();
		this.initViews();
		this.initPopup();
		return rootView;
	}

	private void initPopup() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position comes from the list view backed by roleList, so it stays in range while the
		// list is not replaced.
		GetServerGameRoleInfoDataListResponse item = roleList.get(position);
		if (item != null) {
			tvServer.setText(item.getServerName());
			tvRole.setText(item.getGamersRole());
			selectedRoleId = item.getGamersRoleId();
		}
		dismissPopup();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the dialog's default back handling does not
		// also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.goBack();
			return true;
		}
		return false;
	}

	private void setListener(OnConfirmListener listener) {
		this.listener = listener;
	}

	private void showPopup(View popupView, LinearLayout ll, ServerNameAdapter adapter) {
		if (this.popupWindow == null) {
			// The width is the anchor row's width plus 5dp and the height a fixed 160dp.
			// ll.getWidth() is read only on this first show, after the row has been laid out and
			// clicked.
			this.popupWindow = new PopupWindow(popupView, ll.getWidth()
                    + ScreenUtil.dip2px(ActivityStackManager.getInstance().getActivity(), 5.0F), ScreenUtil.dip2px(ActivityStackManager
                    .getInstance().getActivity(), 160.0F), true);
			// Outside touch plus a background drawable let the popup close when the user taps
			// elsewhere. Focusable lets the list receive input while it is open.
			this.popupWindow.setOutsideTouchable(true);
			this.popupWindow.setBackgroundDrawable(ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getDrawable(
                    "yl_bg_transparent"));
			this.popupWindow.setFocusable(true);
		}
		// Anchored 5dp below the server row, aligned to its left edge.
		this.popupWindow.showAsDropDown(ll, 0,
                ScreenUtil.dip2px(ActivityStackManager.getInstance().getActivity(), 5.0F));
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Does nothing if the popup was never created, for example when no server-row click has
	 * happened yet.
	 */
	private void dismissPopup() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
	}

	/**
	 * Fired only after SdkConfig.gameRoleId has been written. It carries no arguments, so
	 * receivers read the chosen id from SdkConfig.
	 */
	public interface OnConfirmListener {
		void onConfirm();
	}
}
