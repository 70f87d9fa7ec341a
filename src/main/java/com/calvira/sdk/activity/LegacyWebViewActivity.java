/*
 * Shows one URL from its launch intent in a WebView under a title bar whose back button finishes
 * the activity. onCreate inflates the layout by name, binds and configures the views, installs the
 * clients and the "obj" JavaScript bridge, and loads the URL. Link taps are rerouted: .apk links
 * go to an external viewer, links containing "search_result" load in place, and all others open a
 * new web activity. A load error swaps in a local error page and remembers the failing URL. The
 * page's reloadURL() call then retries that URL on the main thread through reloadHandler.
 */
package com.calvira.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.BaseActivity;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.manager.WebActivityLauncher;
import com.calvira.sdk.util.common.SettingUtil;

@Deprecated
public class LegacyWebViewActivity extends BaseActivity implements View.OnClickListener {

    private View rootView;
    private View titleBar;
    private ImageView backButton;
    private TextView titleView;
    private WebView webView;


    private String url;

    @Override
    public void onClick(View v) {
        finish();
    }


    private void setupWebView() {
        backButton.setOnClickListener(this);
        // Registered under the name "obj", so page script calls obj.reloadURL().
        webView.addJavascriptInterface(new ReloadBridge(), "obj");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's document title replaces the title bar text once the WebView reports
                // it.
                titleView.setText(title);
            }
        });
        // Color value 0 has zero alpha, so the WebView draws no background of its own.
        webView.setBackgroundColor(0);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Saved before the error page is loaded, so a later reload retries the URL that
                // failed and not the error page.
                failedUrl = failingUrl;
                view.loadUrl("file:///android_asset/19196error.html");

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Every branch returns true, so the WebView never navigates on its own. Even
                // search_result pages load only through the explicit loadUrl below.
                if (url.endsWith(".apk")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else if (!url.contains("search_result")) {
                    WebActivityLauncher.startWebActivity(LegacyWebViewActivity.this, url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    /**
     * JavaScript interface methods run on a WebView background thread, so this posts a message to
     * reloadHandler instead of touching webView directly.
     */
    class ReloadBridge {

        /**
         * 重新加载
         */
        @JavascriptInterface
        public void reloadURL() {
            Message msg = reloadHandler.obtainMessage();
            msg.what = 2;
            reloadHandler.sendMessage(msg);
        }
    }

    /**
     * Created along with the activity on the main thread, so handleMessage runs there. What value
     * 2 is the only message handled, matching what ReloadBridge sends, and it reloads failedUrl.
     */
    protected Handler reloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    webView.loadUrl(failedUrl);
                    break;
            }
        }
    };
    private String failedUrl;


    private void bindViews() {
        // Views are found by resource name through ResourceHelper, so these names must exist in
        // the inflated "yx_webview" layout for the casts and calls below to work.
        titleBar = ResourceHelper.getInstance(this).findViewByName(rootView, "win_bar");
        backButton = (ImageView) ResourceHelper.getInstance(this).findViewByName(rootView, "win_back");
        titleView = (TextView) ResourceHelper.getInstance(this).findViewByName(rootView, "win_title");
        webView = (WebView) ResourceHelper.getInstance(this).findViewByName(rootView, "frag_card_webview");

        titleBar.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);

        SettingUtil.setCommonWebSetting(webView.getSettings());
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before setupWebView attaches listeners to them. The URL load can
        // come before setContentView because the WebView already exists in the inflated tree.
        rootView = ResourceHelper.getInstance(this).inflateLayout("yx_webview");
        bindViews();
        setupWebView();
        loadUrlFromIntent();
        setContentView(rootView);
    }

    public static Intent newIntent(Activity activity, String url) {
        Intent intent = new Intent(activity, LegacyWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    private void loadUrlFromIntent() {
        // newIntent is the expected way to put this extra on the launch intent.
        url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }
}
