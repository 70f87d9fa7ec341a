/*
 * Shows a dialog that cannot be cancelled and that sends the user to a download page for a newer
 * SDK build. onCreateView inflates a layout looked up by name and runs findViews. addListeners
 * then attaches click handling to the "no" button and the message text, so findViews must already
 * have run. Either tap opens licenseConfig.sdkVersionUrl through a VIEW intent and then ends the
 * process.
 */
package com.calvira.sdk.dialog.beforelogin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calvira.sdk.BaseDialogFragment;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.constant.SdkConfig;

/**
 * 强制更新弹窗
 */

public class ForceUpdateDialog extends BaseDialogFragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Filled in by findViews. btnNo and tvMessage lead to the same action, so the whole message
     * area acts as a second download button.
     */
    private Button btnNo;
    private TextView tvMessage;


    public static ForceUpdateDialog newInstance() {
        return new ForceUpdateDialog();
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
        // With cancel turned off, neither back nor an outside tap closes the dialog, so the
        // download taps are the only way out that this code handles.
        this.setCancelable(false);
    }

    @Override
    public void removeListeners() {
        btnNo.setOnClickListener(null);
        tvMessage.setOnClickListener(null);
    }

    public void openDownloadPage() {
        // The URL comes from the shared license config and must already be loaded before this
        // runs.
        Uri uri = Uri.parse(SdkConfig.licenseConfig.sdkVersionUrl);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(uri);
        // startActivity throws ActivityNotFoundException when no installed app can handle a VIEW
        // intent for this URI.
        getActivity().startActivity(intent);
        // Exits with status 0 right after handing the URL to the viewer, so the host app does not
        // keep running after the page opens.
        System.exit(0);
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These are two separate ifs rather than an else-if. Each view has its own id, so at most
        // one branch fires per click.
        if (id == btnNo.getId()) {
            openDownloadPage();

        }
        if (id == tvMessage.getId()) {

            openDownloadPage();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is found by its string name, so this exact spelling must match the resource
        // in the package.
        rootView = ResourceHelper.getInstance(getActivity()).getLayout("view_custom_dailog");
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
