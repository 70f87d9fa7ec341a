/*
 * Displays the user agreement in a WebView loaded from licenseConfig.agreementStatusUrl, inside a
 * scroll view, with a back icon and a guardian-agreement link. onCreateView reads arguments, binds
 * the @ViewId fields, then configures and loads the WebView, so bindViews must run before
 * setupWebView. Back defers to a DialogReturnCallback when one is set and otherwise dismisses. The
 * guardian link writes a URL and a title into static SdkConfig fields just before it opens an
 * AgreementDialog.
 */
package com.calvira.sdk.dialog.beforelogin;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvira.sdk.BaseDialogFragment;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.callback.DialogReturnCallback;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.manager.ActivityStackManager;

/**
 * 用户协议与隐私
 */
public class UserAgreementDialog extends BaseDialogFragment implements View.OnClickListener {


    @ViewId("iv_back")
    private ImageView ivBack;
    @ViewId("webView")
    private WebView webView;

    @ViewId("user_agreement_parent_works")
    private TextView guardianAgreementLink;

    @ViewId("scrollView")
    private ScrollView scrollView;

    /**
     * This private field hides the inherited callback that other dialogs use for results. onClick
     * consults this one, and it is non-null only if set from inside this class.
     */
    private DialogReturnCallback callback;

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == ivBack.getId()) {
            // With a return callback present, the callback decides where back goes and this dialog
            // is not dismissed here.
            if (callback != null)
                callback.onBack();
            else
                close();
        } else if (id == guardianAgreementLink.getId()) {

            // Shared static state: these two SdkConfig fields are set right before the
            // AgreementDialog is created, and they hold the guardianship URL and its title rather
            // than user data.
            SdkConfig.userIdentity = SdkConfig.licenseConfig.agreementStatusGuardianshipUrl;
            SdkConfig.userPhone = "家长监护工程";

            AgreementDialog dialog = new AgreementDialog(this.activity);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }

    }

    private void close() {
        this.dismiss();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ResourceHelper.getInstance((ActivityStackManager.getInstance().getActivity())).getLayout("dialog_user_agreement");
        readArguments();

        bindViews();
        setupWebView();
        return rootView;
    }

    private void setupWebView() {

        WebSettings webSettings = webView.getSettings();
        // JavaScript is on for the loaded page. The wide viewport and overview mode make the page
        // fit the dialog's width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        /**设置默认字体大小 */
        webSettings.setDefaultFontSize(20);
        webSettings.setSupportZoom(true);
        //不用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //允许 https 页面加载 http 资源
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        //背景透明
        webView.setBackgroundColor(0);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on any certificate error stops that load, so the page stays blank
                // instead of continuing.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this same WebView. The outer ScrollView is reset to the top so the
                // new page starts at its beginning, and returning true marks the navigation as
                // handled here.
                scrollView.scrollTo(0, 0);
                view.loadUrl(url);
                return true;
            }
        });
        // Needs the license config loaded already. The load starts as soon as the view is created.
        webView.loadUrl(SdkConfig.licenseConfig.agreementStatusUrl);
    }

    private void bindViews() {
        // Fills the @ViewId fields. setupWebView and addListeners dereference them, so this call
        // comes first.
        ResourceHelper.getInstance((ActivityStackManager.getInstance().getActivity())).bindViews(rootView, this);

    }

    @Override
    public void addListeners() {
        super.addListeners();
        ivBack.setOnClickListener(this);
        guardianAgreementLink.setOnClickListener(this);

    }

    @Override
    public void removeListeners() {
        super.removeListeners();
        ivBack.setOnClickListener(null);
        guardianAgreementLink.setOnClickListener(null);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        bundle.getInt("type");
    }


    /**
     * @param type 页面类型，页面内不使用
     */
    public static UserAgreementDialog newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        UserAgreementDialog fragment = new UserAgreementDialog();
        fragment.setArguments(args);
        return fragment;
    }
}
