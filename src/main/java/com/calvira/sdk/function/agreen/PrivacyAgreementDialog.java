/*
 * A dialog fragment that cannot be cancelled; its only exit is the agree button. onCreateView
 * inflates and binds the layout and then loads the configured page. The click listener is attached
 * and detached through the base class's listener hooks.
 */
package com.calvira.sdk.function.agreen;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.calvira.sdk.BaseDialogFragment;
import com.calvira.sdk.PreferenceStore;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.constant.SdkConfig;

/**
 * The service licensing agreement shown during authorization when the config asks for it. It
 * shows the agreement page from the config and can only be closed by agreeing. Agreeing stores
 * what SdkInitializer.checkPrivacyStatus reads on the next start (isFirst,
 * licensingAgreementStatusDay, isSendDeviceInfo, isStorageInfo), sets the two consent flags in
 * SdkConfig for this run, and then reports "100" to the callback.
 */
public class PrivacyAgreementDialog extends BaseDialogFragment implements View.OnClickListener {

    @ViewId("webView")
    private WebView webView;

    @ViewId("btn_agree")
    private Button agreeButton;

    public PrivacyAgreementDialog() {
        // Set in the constructor, so back presses and taps outside the dialog cannot dismiss it.
        setCancelable(false);
    }

    public static PrivacyAgreementDialog newInstance() {
        return new PrivacyAgreementDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ResourceHelper.getInstance(getActivity()).inflateLayout("dialog_privacy_agreement");
        // Binding fills the @ViewId fields. webView and agreeButton are null until this runs, so
        // it must come before they are used.
        ResourceHelper.getInstance(getActivity()).bindViews(rootView, this);
        // With a plain WebViewClient set, links that are tapped load inside this WebView instead
        // of being handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        String url = SdkConfig.licenseConfig.licensingAgreementStatusUrl;
        // When no URL is configured the page stays blank, but the agree button still works.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return rootView;
    }

    @Override
    public void addListeners() {
        super.addListeners();
        agreeButton.setOnClickListener(this);
    }

    @Override
    public void removeListeners() {
        super.removeListeners();
        agreeButton.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == agreeButton.getId()) {
            agree();
        }
    }

    private void agree() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
        preferenceStore.putBoolean("isFirst", false);
        preferenceStore.putString("licensingAgreementStatusDay", SdkConfig.licenseConfig.licensingAgreementStatusDay);
        SdkConfig.isSkipLicensing = true;
        // isSkipLicensing is set to true just above, so the value stored under isSendDeviceInfo is
        // always true; the same holds for isAutoInit and isStorageInfo.
        preferenceStore.putBoolean("isSendDeviceInfo", SdkConfig.isSkipLicensing);
        SdkConfig.isAutoInit = true;
        preferenceStore.putBoolean("isStorageInfo", SdkConfig.isAutoInit);
        // The dialog is dismissed before the callback, so the caller goes on with the dialog
        // already gone.
        dismissDialog();
        // callback is inherited and stays null when no caller registered one; in that case
        // agreeing only stores the flags.
        if (callback != null) {
            callback.onActionResult("100", null);
        }
    }
}
