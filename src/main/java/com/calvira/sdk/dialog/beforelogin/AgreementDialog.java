/*
 * Shows the guardianship agreement web page inside a dialog. onCreate inflates the layout, shows
 * the text of SdkConfig.userPhone in the header and loads
 * SdkConfig.licenseConfig.agreementStatusGuardianshipUrl into the WebView. Both values are read
 * from static SdkConfig fields, so a caller such as PrivacyPolicyFragment writes them before
 * calling show. The back arrow and the hardware Back key both dismiss the dialog.
 */
package com.calvira.sdk.dialog.beforelogin;

import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvira.sdk.BaseDialog;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.constant.SdkConfig;

/**
 * 加载家长监护页面的对话框
 */
public class AgreementDialog extends BaseDialog{

    private WebView webView;
    private ImageView backButton;
    private ScrollView scrollView;
    private TextView urlText;
    private View rootView;

    public AgreementDialog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view are found by resource name through ResourceHelper, and
        // findView searches inside rootView, so all lookups must come after this inflation.
        rootView = ResourceHelper.get(context).inflateLayout("dialog_wenwangwen");

        setContentView(rootView);
        webView = ResourceHelper.get(context).findView(rootView,"webView");
        urlText = ResourceHelper.get(context).findView(rootView,"url_text");
        //显示页面标题
        urlText.setText(SdkConfig.userPhone);
        // This runs after webView is found because loadAgreementPage uses it. scrollView is
        // assigned only afterwards, which works because it is first read inside
        // shouldOverrideUrlLoading, on a later navigation.
        loadAgreementPage();

        scrollView = ResourceHelper.get(context).findView(rootView,"scrollView");
        backButton = ResourceHelper.get(context).findView(rootView,"iv_back1");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog and consumes the key. Any other key returns false without
        // reaching the superclass.
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }


    void loadAgreementPage(){
        webView.loadUrl(SdkConfig.licenseConfig.agreementStatusGuardianshipUrl);
        WebSettings webSettings = webView.getSettings();
        //支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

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
                // Links open in this same WebView: the scroll container goes back to the top, the
                // new URL loads here, and returning true tells the WebView the link was handled.
                scrollView.scrollTo(0,0);
                view.loadUrl(url);
                return true;
            }
        });
    }
}
