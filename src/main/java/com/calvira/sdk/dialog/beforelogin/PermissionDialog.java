/*
 * Gates a step behind two runtime permissions: external storage write and phone state. The dialog
 * cannot be cancelled and has a single agree button. A tap checks every permission in the static
 * list. If all are granted, the dialog dismisses and then fires the optional success callback.
 * Otherwise it opens this app's system settings page, where the user grants them by hand and then
 * taps again. The activity used for checks, settings and layout comes from ActivityStackManager,
 * not from the fragment's own host.
 */
package com.calvira.sdk.dialog.beforelogin;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.calvira.sdk.BaseDialogFragment;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.callback.UserPermissionAuthCallBack;
import com.calvira.sdk.manager.ActivityStackManager;

/**
 * 权限申请弹窗
 */

public class PermissionDialog extends BaseDialogFragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Every entry must be granted before the agree button succeeds, so adding a permission here
     * also tightens the gate.
     */
    private static String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    private Button btnPowerAgree;

    //授权成功回调
    private UserPermissionAuthCallBack authCallBack;


    /**
     * The callback may be null. onClick checks for that before calling it.
     */
    public static PermissionDialog newInstance(UserPermissionAuthCallBack authCallBack) {

        PermissionDialog permissionDialog = new PermissionDialog();
        permissionDialog.setAuthCallBack(authCallBack);
        return permissionDialog;
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // ACTION_APPLICATION_DETAILS_SETTINGS needs a URI of the form package:<name> to open this
        // app's own page rather than the general settings list.
        intent.setData(Uri.fromParts("package", ActivityStackManager.getInstance().getActivity().getPackageName(), null));
        ActivityStackManager.getInstance().getActivity().startActivity(intent);
    }


    private void findViews() {
        btnPowerAgree = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).findView(rootView, "power_agree");
    }

    public void setAuthCallBack(UserPermissionAuthCallBack authCallBack) {
        this.authCallBack = authCallBack;
    }

    @Override
    public void addListeners() {
        btnPowerAgree.setOnClickListener(this);
        this.setCancelable(false);
    }

    @Override
    public void removeListeners() {
        btnPowerAgree.setOnClickListener(null);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btnPowerAgree.getId()) {


            if (hasPermissions(permissions)) {
                // Dismisses before notifying, so the callback runs with this dialog already going
                // away.
                dismiss();
                if (authCallBack != null) {
                    authCallBack.onAuthSuccess();
                }

            } else {
                // The dialog stays up because cancel is off. After returning from settings, the
                // next tap re-checks and passes once everything is granted.
                openAppSettings();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ResourceHelper.getInstance(ActivityStackManager.getInstance().getActivity()).getLayout("dialog_power");
        findViews();

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    //检查是否已授予全部权限
    private boolean hasPermissions(String[] permissions) {
        // Stops at the first permission that is not granted. An empty array would yield true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ActivityStackManager.getInstance().getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}
