/*
 * Same screen shape as the force-update dialog: it cannot be cancelled, and the "no" button and
 * the message text both act as the update trigger. The action hands the current activity to
 * TapUpdate.updateGame. Only a cancel in that flow is handled here, with a toast saying the game
 * cannot be played without updating. This code never dismisses the dialog, so after a cancel it
 * stays on screen and the user can tap to start the update again.
 */
package com.calvira.sdk.dialog.beforelogin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taptap.services.update.TapUpdate;
import com.taptap.services.update.TapUpdateCallback;
import com.calvira.sdk.BaseDialogFragment;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.manager.ActivityStackManager;

/**
 * TapTap更新
 */

public class TapUpdateDialog extends BaseDialogFragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Resolved in findViews. Both views start the same update call.
     */
    private Button btnNo;
    private TextView tvMessage;


    public static TapUpdateDialog newInstance() {
        return new TapUpdateDialog();
    }

    private void findViews() {

        tvMessage = ResourceHelper.getInstance(getActivity()).findView(rootView, "message");
        TextView tvTitle = ResourceHelper.getInstance(getActivity()).findView(rootView, "title");
        btnNo = ResourceHelper.getInstance(getActivity()).findView(rootView, "no");
        Button btnYes = ResourceHelper.getInstance(getActivity()).findView(rootView, "yes");

    }

    @Override
    public void addListeners() {
        btnNo.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        // With cancel off, back and outside taps leave the dialog open, so updating is the only
        // way forward offered here.
        this.setCancelable(false);
    }

    @Override
    public void removeListeners() {
        btnNo.setOnClickListener(null);
        tvMessage.setOnClickListener(null);
    }

    public void updateGame() {
        // The activity comes from ActivityStackManager rather than getActivity, so the update flow
        // runs on whichever activity that manager reports.
        TapUpdate.updateGame(ActivityStackManager.getInstance().getActivity(), new TapUpdateCallback() {
            @Override
            public void onCancel() {

                // The toast is shown on the tracked activity, and the dialog remains so the user
                // can retry.
                ToastUtil.showToast("不更新至最新版本，游戏无法玩", ActivityStackManager.getInstance().getActivity());
            }
        });


    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == btnNo.getId()) {
            updateGame();

        }
        // A separate if, like the one above. A click matches at most one id.
        if (id == tvMessage.getId()) {
            updateGame();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout looked up by name, which must match the packaged resource exactly.
        rootView = ResourceHelper.getInstance(getActivity()).getLayout("view_custom_tap_dailog");
        findViews();

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}
