/*
 * Customer-service screen. After BaseActivity binds the back button and the web view, initView
 * wires the back button to finish and sets up the WebView. initData loads the license config's
 * service URL, or closes at once with a toast when none is configured. Web links stay inside the
 * view, and links with other schemes go to the system.
 */
package com.calvira.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.calvira.sdk.ViewId;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.function.base.BaseActivity;

/**
 * 客服页面：打开配置中的客服地址
 */
public class CustomServiceActivity extends BaseActivity implements View.OnClickListener {

    @ViewId("iv_back")
    private ImageView backButton;
    @ViewId("web_view")
    private WebView webView;

    @Override
    protected String getLayoutName() {
        return "activity_custom_service";
    }

    @Override
    protected void initView() {
        backButton.setOnClickListener(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https pages itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // mqqwpa:// 等客服应用链接交给外部应用
                try {
                    // When no app can open the link, startActivity throws
                    // ActivityNotFoundException, which the catch turns into a toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtil.showToast("未安装对应的客服应用", CustomServiceActivity.this);
                }
                // Non-web links are always consumed, so the WebView never tries to load them, even
                // when no app opened them.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // A missing license config is treated like an empty URL.
        String url = SdkConfig.licenseConfig == null ? "" : SdkConfig.licenseConfig.customServiceStatusQQUrl;
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("暂无客服系统", this);
            // Calling finish and then returning closes the screen without loading anything.
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
