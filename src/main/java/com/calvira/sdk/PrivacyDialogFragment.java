/*
 * Dialog that shows an agreement page in a WebView. newInstance stores the page address in the
 * arguments; onCreateView then inflates the layout by name, reads the address back, builds the
 * views and starts loading. Links inside the page load in the same WebView and scroll the
 * container to the top. The back arrow steps back through the page history, and the confirm button
 * closes the dialog, since initViews turns cancelling off.
 */
package com.calvira.sdk;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.util.common.ScreenUtil;

public class PrivacyDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private ScrollView scrollView;
    private WebView webView;

    /**
     * 用户协议地址
     */
    private String url;
    protected ImageView backImage;
    private View sureButton;
    private View buttonLayout;

    public static PrivacyDialogFragment newInstance(String url){
        Bundle bundle = new Bundle();
        // The address is stored under the key "string", and parseArguments reads the same key, so
        // the two must change together.
        bundle.putString("string", url);
        PrivacyDialogFragment fragment = new PrivacyDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    public PrivacyDialogFragment(){
        // initViews later replaces this setting and turns cancelling off once the views exist.
        setCancelable(true);
    }
    private void parseArguments(){
        Bundle bundle = getArguments();
        // Without arguments, url stays null and that null reaches the loadUrl call in initViews.
        if (bundle==null){
            return;
        }
        url  = bundle.getString("string");
    }

    /**
     * 隐藏按钮栏，只显示确认按钮
     */
    private void showSureButtonOnly(){
        buttonLayout.setVisibility(View.GONE);
        sureButton.setVisibility(View.VISIBLE);
    }

    private void initViews(){
        webView = ResourceHelper.from(ActivityStackManager.getInstance().getActivity()).findView(rootView, "webView");
        // 返回箭头
        backImage = ResourceHelper.from(ActivityStackManager.getInstance().getActivity()).findView(rootView, "iv_back");

        sureButton =  ResourceHelper.from(ActivityStackManager.getInstance().getActivity()).findView(rootView, "tv_sure");
        buttonLayout =  ResourceHelper.from(ActivityStackManager.getInstance().getActivity()).findView(rootView, "ll_button");
        scrollView = ResourceHelper.from(ActivityStackManager.getInstance().getActivity()).findView(rootView, "scrollView");
        setCancelable(false);
        // The WebView is configured before loadUrl below so that its clients and JavaScript
        // setting already apply to the first page.
        initWebView();
        showSureButtonOnly();
        webView.loadUrl(url);
        ImageView imageView = ResourceHelper.from(ActivityStackManager.getInstance().getActivity()).findView(rootView, "iv_logo");
        imageView.setImageDrawable(ThemeManager.getInstance().getNamedDrawable(ActivityStackManager.getInstance().getActivity(),"lq_icon_logo"));

    }
    private void initWebView(){
        this.webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A transparent background lets the layout behind show wherever the page draws nothing.
        webView.setBackgroundColor(0);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels that load instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // 设置滚动页回到顶部
                scrollView.scrollTo(0, 0);
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView.
                webView.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void addListeners(){
        backImage.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // The two checks are separate ifs. Because the two ids differ, at most one branch runs per
        // click.
        if(view.getId() == sureButton.getId()){
            this.dismiss();
        }
        if (view.getId() == backImage.getId()) {
            // 网页后退
            if (this.webView != null) {
                this.webView.goBack();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no activity on the stack, the default dialog style is kept.
        if (ActivityStackManager.getInstance().getActivity()==null)return;
        // 判断屏幕方向
        if (ScreenUtil.isLandscape(ActivityStackManager.getInstance().getActivity())) {
            // In landscape the dialog uses a full-screen translucent theme without a title bar.
            setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned before initViews, which searches it for every child view.
        rootView = ResourceHelper.from(ActivityStackManager.getInstance().getActivity()).getLayout("dialog_xj_privacy");
        parseArguments();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
