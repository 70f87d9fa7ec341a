/*
 * Shows the privacy policy page named in SdkConfig.licenseConfig in a WebView inside a dialog
 * fragment. onCreateView inflates the layout, injects the @ViewId views and then loads the page,
 * which needs webView and scrollView to be bound already. The back arrow hands control to
 * returnCallback when one is set and otherwise dismisses. The guardianship link writes a URL and
 * header text into static SdkConfig fields and then opens AgreementDialog, which reads them.
 */
package com.calvira.sdk.dialog.beforelogin;

import android.content.DialogInterface;
import android.graphics.Color;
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

public class PrivacyPolicyFragment extends BaseDialogFragment implements View.OnClickListener {

    @ViewId("iv_back") private ImageView backButton;
    @ViewId("webView") private WebView webView;
    @ViewId("scrollView") private ScrollView scrollView;
    @ViewId("user_agreement_parent_works") private TextView agreementText;
    /**
     * When this is null, the back arrow simply dismisses the fragment.
     */
    private DialogReturnCallback returnCallback;


    private void closePage() {
        dismissDialog();
    }


    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return ;
        }
        int type= arguments.getInt("type");
    }

    private void loadPrivacyPolicyPage() {
        webView.loadUrl(SdkConfig.licenseConfig.agreementStatusPrivacyPolicyUrl);
        WebSettings webSettings = webView.getSettings();
        //支持Javascript, 需要启用 JavaScript 支持
        webSettings.setJavaScriptEnabled(true);
        // 设置自适应网页大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setDefaultFontSize(20);//设置字体默认大小
        webSettings.setSupportZoom(true);
        //设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setBackgroundColor(Color.TRANSPARENT);

        //设置WebViewClient,控制什么时机重定向
        webView.setWebViewClient(new WebViewClient(){

            //证书校验失败时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links stay in this WebView: the page scrolls back to the top, the new URL loads
                // here, and returning true marks the link as handled.
                scrollView.scrollTo(0,0);
                view.loadUrl(url);
                return true;
            }
        });
    }


        private void bindViews() {
            // Views are resolved through the activity held by ActivityStackManager, and injection
            // searches rootView, so onCreateView must inflate it first.
            ResourceHelper.get(ActivityStackManager.getInstance().getActivity()).injectViews(rootView, this);
    }

    @Override public void addListeners() {
        // This registers the same two listeners that removeListeners clears, so each attach has a
        // matching detach.
        super.addListeners();
        backButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }

    @Override public void removeListeners() {
        super.removeListeners();
        backButton.setOnClickListener(null);
        agreementText.setOnClickListener(null);
    }

    @Override public void onClick(View view) {
        int id=view.getId();
            if (id==backButton.getId()) {
                if(returnCallback != null) {
                    returnCallback.onBack();
                }
                else{
                    closePage();
                }

            }
            else if(id==agreementText.getId()){
                // AgreementDialog shows userPhone as its header text and loads the guardianship
                // URL, so these statics are written before it is created. userIdentity also
                // receives that URL.
                SdkConfig.userIdentity=SdkConfig.licenseConfig.agreementStatusGuardianshipUrl;
                SdkConfig.userPhone="家长监护工程";
                final AgreementDialog agreementDialog=new AgreementDialog(activity);
                agreementDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        agreementDialog.dismiss();
                    }
                });
                agreementDialog.show();
            }
    }


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters here: rootView must exist before bindViews injects into it, and the
        // page load uses the injected webView and scrollView.
        rootView = ResourceHelper.get(ActivityStackManager.getInstance().getActivity()).inflateLayout("dialog_privacy_policy");
        readArguments();
        bindViews();
        loadPrivacyPolicyPage();
        return rootView;
    }

    public static PrivacyPolicyFragment newInstance(int type) {
        Bundle args = new Bundle();
        // The type is stored in the arguments bundle under "type", which is the key readArguments
        // reads back.
        args.putInt("type", type);
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
