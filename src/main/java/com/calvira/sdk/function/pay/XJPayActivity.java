/*
 * Shows the payment web page for one order and turns what the page does into SDK callbacks and
 * reports. initData reads the order and URL from the launching intent, fills in device and session
 * fields, encrypts the order into requestBody and loads it as the rBody query parameter. Outcomes
 * arrive three ways: URLs seen by the WebViewClient, JavaScript calls on the bridge registered as
 * calviraSdk, and the back button. Success, cancel and failure all go to the callback held by
 * PayManager and finish the activity. paySuccessHandled makes the purchase report and local-order
 * removal run at most once.
 */
package com.calvira.sdk.function.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvira.sdk.ExitDialogHelper;
import com.calvira.sdk.LogManager;
import com.calvira.sdk.ModuleDispatcher;
import com.calvira.sdk.OrderService;
import com.calvira.sdk.ReportHelper;
import com.calvira.sdk.ThemeManager;
import com.calvira.sdk.TripleDesCipher;
import com.calvira.sdk.UserSessionManager;
import com.calvira.sdk.ViewId;
import com.calvira.sdk.activity.ActivityHost;
import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.activity.CustomServiceActivity;
import com.calvira.sdk.activity.JsBridge;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.type.PayType;
import com.calvira.sdk.exception.XJPayException;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.AppUtils;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.ConvertUtil;
import com.calvira.sdk.util.common.LogUtil;
import com.calvira.sdk.widget.plugin.XJWebView;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Implements ActivityHost so the JavaScript bridge can reach this activity through getActivity and
 * close.
 */
public class XJPayActivity extends BaseXJActivity implements View.OnClickListener, ActivityHost {

    private static final String TAG = XJPayActivity.class.getSimpleName();

    /**
     * Deserialized from the "request" extra, then changed by initOrderRequest and by pay-type
     * detection during the session.
     */
    private BuildOrderRequest orderRequest;
    /**
     * Holds the encrypted string form of the order after initOrderRequest, and its URL-encoded
     * form once setupWebView has run.
     */
    private String requestBody = "";
    private String orderNo = "";
    /**
     * Base page address taken from the "url" extra; it stays empty if the activity was started
     * without an intent.
     */
    private String payUrl = "";

    /**
     * 是否已上报充值成功（避免成功后重复回调导致多次追加）
     */
    private boolean paySuccessHandled = false;
    /**
     * Resized in initOrderRequest when the license config's discountStatus is 100.
     */
    @ViewId("ll_pay")
    private LinearLayout payContainer;
    @ViewId("iv_back")
    private ImageView backButton;
    @ViewId("iv_customer")
    private ImageView customerServiceButton;
    @ViewId("web_view")
    private XJWebView webView;
    @ViewId("imageView7")
    private ImageView titleImage;
    @ViewId("tv_version")
    private TextView versionText;


    /**
     * Routes page navigation: payment-app schemes open external apps, web URLs stay in the
     * WebView, and every web URL is checked for success markers.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error cancels the load instead of going ahead.
            sslErrorHandler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            LogManager.getLogger(false).d("view = " + view + ", request = " + request.getMethod() + request.getUrl());
            // Only POST requests are checked for success markers here. This callback runs off the
            // UI thread, which is why success is posted back with runOnUiThread.
            if (request.getMethod().equalsIgnoreCase("post")) {
                if (request.getUrl() != null && !TextUtils.isEmpty(request.getUrl().toString())) {
                    checkPaySuccessUrl(request.getUrl().toString());
                }
            }
            // Nothing is intercepted; returning the default response lets the WebView load the
            // request normally.
            return super.shouldInterceptRequest(view, request);
        }

        // Returning true means the WebView does not load the URL itself. Returning false, or
        // falling through to super, lets it load.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LogManager.getLogger(false).d(TAG, "WebViewClient ==> " + url);
            try {
                // Tags the order as WX and reports pay start before handing off to the app. If no
                // installed app resolves the intent, a toast is shown instead; either way the
                // WebView does not load the URL.
                if (url.startsWith("weixin://")) { // 微信
                    orderRequest.setPayType(String.valueOf(PayType.WX.getPayType()));
                    reportPayStart();

                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));

                    if (intent.resolveActivity(ActivityStackManager.getInstance().getActivity().getPackageManager()) == null) {
                        ActivityStackManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("请先安装微信", ActivityStackManager.getInstance().getActivity());
                            }
                        });
                    } else {
                        LogUtil.debugM("isWinPay = true;");
                        ActivityStackManager.getInstance().getActivity().startActivity(intent);
                    }
                    return true;
                } else if (url.startsWith("alipays://")) { // 支付宝
                    orderRequest.setPayType(String.valueOf(PayType.ALIPAY.getPayType()));
                    reportPayStart();

                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));

                    if (intent.resolveActivity(ActivityStackManager.getInstance().getActivity().getPackageManager()) == null) {
                        ActivityStackManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("请先安装支付宝", ActivityStackManager.getInstance().getActivity());
                            }
                        });
                        return true;
                    }
                    ActivityStackManager.getInstance().getActivity().startActivity(intent);
                    return true;
                } else if (url.startsWith("android-app://")) { // android app
                    // Both app-link schemes are parsed with parseBrowsableIntent before launching,
                    // so the page cannot name a target component directly.
                    Intent intent = parseBrowsableIntent(url, Intent.URI_ANDROID_APP_SCHEME);
                    ActivityStackManager.getInstance().getActivity().startActivity(intent);
                    return true;
                } else if (url.startsWith("intent://")) {
                    Intent intent = parseBrowsableIntent(url, Intent.URI_INTENT_SCHEME);
                    ActivityStackManager.getInstance().getActivity().startActivity(intent);
                    return true;
                } else if (url.startsWith("http://") || url.startsWith("https://") || url.contains("about:blank")) {
                    if (url.contains("paypal")) {
                        orderRequest.setPayType(String.valueOf(PayType.PP.getPayType()));
                        reportPayStart();
                    } else if (url.contains("mycard")) {
                        orderRequest.setPayType(String.valueOf(PayType.MY_CARD.getPayType()));
                        reportPayStart();
                    }

                    // Checked before the payError test, so a URL carrying both markers still
                    // triggers the success path.
                    checkPaySuccessUrl(url);
                    if (url.contains("payError")) {

                        LogUtil.debug(TAG, "url contains payError");

                        // A payError URL is only logged and loaded; failure is reported only when
                        // the page calls onPayFail.
                        return false;
                    }
                } else { //使用手机浏览器
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    ActivityStackManager.getInstance().getActivity().startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }

            return super.shouldOverrideUrlLoading(webView, url);
        }
    };

    /**
     * Adds the BROWSABLE category and clears the component and selector taken from the URL. This
     * way the intent resolves only through intent filters, not through an explicit target chosen
     * by the page.
     */
    private static Intent parseBrowsableIntent(String url, int flags) throws URISyntaxException {
        Intent intent = Intent.parseUri(url, flags);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    @Override
    protected String getLayoutName() {
        return "activity_xj_pay";
    }


    /**
     * 取消支付
     */
    private void cancelPay() {
        // Without a callback the activity still finishes and the cancel is still tracked.
        if (PayManager.getInstance().getCallback() != null) {
            LogManager.getLogger().e("回调 cp onCancel");

            PayManager.getInstance().getCallback().onCancel();
        }
        // finish only schedules teardown, so the tracking call below still runs with the current
        // order.
        finish();

        OrderService.ServiceHolder.getInstance().trackPayResult("result", orderRequest, "用户取消支付");
    }

    /**
     * Posts success to the UI thread of the top activity from ActivityStackManager, because
     * checkPaySuccessUrl can run on the WebView's background thread.
     */
    private void notifySuccessByUrl() {
        LogUtil.debugM(TAG, "callBackSuccessByUrl");

        ActivityStackManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyPaySuccess();
            }
        });
    }

    /**
     * 通知支付成功
     */
    private void notifyPaySuccess() {
        // Delivers onSuccess, finishes, then tracks. The shown callers call this only once
        // paySuccessHandled has been checked.
        if (PayManager.getInstance().getCallback() != null) {
            LogManager.getLogger().logCallback("onSuccess");
            PayManager.getInstance().getCallback().onSuccess();
        }
        finish();

        OrderService.ServiceHolder.getInstance().trackPayResult("result", orderRequest, "用户支付成功");
    }

    /**
     * The cancel callback fires straight after the exit dialog is shown, without waiting for the
     * user's choice in it.
     */
    private void handleBack() {
        LogUtil.debugM(TAG, "doBack");

        new ExitDialogHelper().show(ActivityStackManager.getInstance().getActivity());
        cancelPay();
        OrderService.ServiceHolder.getInstance().trackPay("click_close", orderRequest);
    }

    /**
     * Success path used by the page's onPaySuc call. It shares paySuccessHandled with
     * checkPaySuccessUrl, so a success URL and a JavaScript success together report only once.
     */
    private void finishPaySuccess() {
        // 避免支付成功回调重复上报与重复追加
        if (paySuccessHandled) {
            return;
        }
        // JavascriptInterface methods run on a background thread, so the callback and finish are
        // posted to the UI thread.
        ActivityStackManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyPaySuccess();
            }
        });
        //第一次订单回调支付成功
        //追加付费成功事件上报，并删除该订单的存储
        ReportHelper.reportPurchase(orderNo, orderRequest, ActivityStackManager.getInstance().getActivity());

        // Removes the order cached by addLocalOrder in initOrderRequest.
        UserSessionManager.getInstance().removeLocalOrder(ActivityStackManager.getInstance().getActivity(), orderRequest);
        // Set after the report and removal, so any later success signal returns early.
        paySuccessHandled = true;
    }

    /**
     * Must run after initOrderRequest, because the loaded query is built from requestBody.
     */
    private void setupWebView() {
        webView.setBackgroundColor(0);
        webView.setWebViewClient(webViewClient);
        // Pages call the PayJsBridge methods through the global object named calviraSdk.
        webView.addJavascriptInterface(new PayJsBridge(this), "calviraSdk");

        WebSettings webSettings = webView.getSettings();
        // 启用JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        // 设置WebView使用的编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 启用Web页面的文件访问权限
        webSettings.setAllowFileAccess(true);
        // 启用WebView的缩放功能
        webSettings.setBuiltInZoomControls(true);
        // 禁用WebView的缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // 启用地理位置功能
        webSettings.setGeolocationEnabled(true);
        // 允许JavaScript打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置页面的布局算法为普通模式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 禁用WebView的支持缩放
        webSettings.setSupportZoom(false);
        // 禁用WebView的显示缩放控件
        webSettings.setDisplayZoomControls(false);
        // 设置WebView使用广视图端口
        webSettings.setUseWideViewPort(true);
        // 设置WebView调整页面以适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        // 设置字体放大比例为100%
        webSettings.setTextZoom(100);
        // 禁用安全浏览
        webSettings.setSafeBrowsingEnabled(false);

        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are allowed for this WebView only.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        try {
            // Encoding keeps reserved characters in the encrypted text intact as a query value. If
            // encoding throws, the raw value is sent.
            requestBody = URLEncoder.encode(requestBody, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String query = "?rBody=" + requestBody;
        Base64.encode(query.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

        // The final address has the form <payUrl>?rBody=<encoded body>.
        webView.loadUrl(payUrl + query);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void initData() {
        // With no intent, orderRequest stays null and payUrl stays empty.
        Intent intent = getIntent();
        if (intent != null) {
            orderRequest = (BuildOrderRequest) intent.getSerializableExtra("request");
            payUrl = intent.getStringExtra("url");
        }
        // The order must be completed and encrypted before setupWebView builds the page URL from
        // it.
        initOrderRequest();
        setupWebView();
    }

    @Override
    protected void initView() {
        initViews();
        bindClickListeners();

        versionText.setText(XJGame.getSDKVersion());
        // The title image is looked up by resource name from the current theme.
        titleImage.setImageDrawable(ThemeManager.getInstance().getNamedDrawable(ActivityStackManager.getInstance().getActivity(), "lq_img_panel_title"));
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        customerServiceButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by view ID against the two bound buttons; other views are ignored.
        if (view.getId() == backButton.getId()) {
            handleBack();
        } else if (view.getId() == customerServiceButton.getId()) {
            ActivityStackManager.getInstance().getActivity().startActivity(new Intent(ActivityStackManager.getInstance().getActivity(), CustomServiceActivity.class));
        }
    }


    /**
     * Without a session user this returns early, so requestBody stays empty and no show event is
     * tracked.
     */
    private void initOrderRequest() {
        if (UserInfoManager.getUserInfo() == null) {
            return;
        }
        // Resets the pay type to DEFAULT; it changes later when a URL, onPaySuc or a payment
        // scheme reveals the method.
        orderRequest.setPayType(String.valueOf(PayType.DEFAULT.getPayType()));
        orderRequest.setUserNo(UserInfoManager.getUserInfo().getUserNo());
        orderRequest.setPid(SdkConfig.productId);
        orderRequest.setGameName(SdkConfig.gameName);
        orderRequest.setCompanyGameId(SdkConfig.gameId);
        orderRequest.setIntroduction(SdkConfig.channelName);
        orderRequest.setLoginName(UserInfoManager.getUserInfo().getLoginName());
        // Login ID receives the same value as the login name.
        orderRequest.setLoginId(UserInfoManager.getUserInfo().getLoginName());
        orderRequest.setMac(SdkConfig.macAddress);
        orderRequest.setIdfa(SdkConfig.androidId);
        orderRequest.setImei(SdkConfig.imei);
        orderRequest.setSystemId(SdkConfig.systemId);
        orderRequest.setGameId(SdkConfig.gameId);

        orderRequest.setUserCount("1");
        orderRequest.setPlatform("安卓");

        orderRequest.setIsLightsensing(CheckUtil.notHasLightSensorManager(ActivityStackManager.getInstance().getActivity()));
        orderRequest.setIsCall(CheckUtil.checkAbiByProp());
        // Emulator status is sent as "100" when SdkConfig.isEmulator is set, otherwise as "101".
        orderRequest.setIsSimulator(SdkConfig.isEmulator ? "100" : "101");
        orderRequest.setIsMessage(CheckUtil.checkBandInfo());

        // This dereferences licenseConfig, so it must be non-null here. With screenOrientation 2
        // the panel takes 80% of both screen sides; otherwise 90% of the width and 70% of the
        // height. For example, a 1080 by 2400 screen gives a 972 by 1680 panel.
        if (100 == SdkConfig.licenseConfig.discountStatus) {
            orderRequest.screenType = SdkConfig.screenOrientation;
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) payContainer.getLayoutParams();
            if (SdkConfig.screenOrientation == 2) {
                linearParams.width = (int) (AppUtils.getPhoneWidthPixels(this) * 0.8);
                linearParams.height = (int) (AppUtils.getPhoneHeightPixels(this) * 0.8);
            } else {
                linearParams.width = (int) (AppUtils.getPhoneWidthPixels(this) * 0.9);
                linearParams.height = (int) (AppUtils.getPhoneHeightPixels(this) * 0.7);
            }
            payContainer.setLayoutParams(linearParams);
        }

        // The page receives the order only in this encrypted form.
        requestBody = TripleDesCipher.encrypt(ConvertUtil.objToString(orderRequest));
        // Only orders with a company order number are cached locally, for later removal on
        // success.
        if (orderRequest != null && !TextUtils.isEmpty(orderRequest.getCompanyOrderNo())) {
            //生成订单缓存
            UserSessionManager.getInstance().addLocalOrder(ActivityStackManager.getInstance().getActivity(), orderRequest);
        }
        OrderService.ServiceHolder.getInstance().trackPay("show", orderRequest);
    }

    /**
     * 上报支付开始
     */
    private void reportPayStart() {
        // Saves the detected pay type into the stored order and tracks order initialization. It
        // can run several times per order, once for each detection.
        UserSessionManager.getInstance().updateOrderPayType(this, orderRequest);
        ModuleDispatcher.getInstance().trackOrderInit(this, orderRequest);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // onConfigChanged is currently empty, so a configuration change only logs.
        onConfigChanged();
        Log.i(TAG, "onConfigurationChanged");
    }

    @Override
    public void onDestroy() {
        LogUtil.debugM(TAG, "onDestroy");

        // The WebView is detached from its parent before it is stopped and destroyed.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        webView = null;
        // The close event is tracked on every teardown, whether the order ended in success,
        // cancel, failure or nothing.
        OrderService.ServiceHolder.getInstance().trackPay("close", orderRequest);
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
            // The page is told through its onAppPageStop function; onResume calls onAppPageStart
            // in the same way.
            webView.callJsMethod("onAppPageStop", null, null);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.callJsMethod("onAppPageStart", null, null);
        }
    }

    private void initViews() {
    }

    private void onConfigChanged() {
    }

    /**
     * 判断得到支付成功回调链接
     */
    private void checkPaySuccessUrl(String payUrl) {
        // "paySuccess", which also covers "newPaySuccess", matches case-sensitively; "successpay"
        // and "successmycard" match in any case. For example, a URL ending in "/SuccessPay?id=1"
        // matches through the lower-cased check.
        LogManager.getLogger(false).d("paySuccessUrl url =" + payUrl);
        boolean isPaySuccess = payUrl.contains("paySuccess") || payUrl.contains("newPaySuccess")
                || payUrl.toLowerCase().contains("successpay") || payUrl.toLowerCase().contains("successmycard");
        //第一次订单回调支付成功
        if (isPaySuccess) {
            //避免pay_success多次回调多次判断多次追加付费成功上报
            if (paySuccessHandled) {
                // Repeated success URLs after the first are ignored.
                return;
            }
            // Posted to the UI thread, so the callback and finish run after the report and removal
            // below have started.
            notifySuccessByUrl();
            //追加付费成功事件上报，并删除该订单的存储
            ReportHelper.reportPurchase(orderNo, orderRequest, ActivityStackManager.getInstance().getActivity());
            UserSessionManager.getInstance().removeLocalOrder(ActivityStackManager.getInstance().getActivity(), orderRequest);
            // Shared with finishPaySuccess, so either success path blocks the other.
            paySuccessHandled = true;
        }
    }

    @Override
    public void close() {
        // Finishes without any callback or result tracking.
        finish();
    }

    /**
     * The request is put in as a Serializable extra and read back with getSerializableExtra in
     * initData.
     */
    public static Intent createIntent(Activity activity, BuildOrderRequest request, String url) {
        Intent intent = new Intent(activity, XJPayActivity.class);
        intent.putExtra("request", request);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * A non-static inner class, so its methods read and change the activity's orderRequest
     * directly.
     */
    class PayJsBridge extends JsBridge {
        public PayJsBridge(ActivityHost activityHost) {
            super(activityHost);
        }

        /**
         * 支付成功
         *
         * @param type 支付类型
         */
        @JavascriptInterface
        public void onPaySuc(String type) {
            LogManager.getLogger().log("js 调用了方法：onPaySuc 类型：" + type);
            // The type string from the page replaces the detected pay type before the purchase
            // report.
            orderRequest.setPayType(type);
            finishPaySuccess();
        }

        @JavascriptInterface
        public void onPayCancel() {
            LogManager.getLogger().log("js 调用了方法：onPayCancel");
            cancelPay();
        }

        @JavascriptInterface
        public void onPayFail(int code, String msg) {
            LogManager.getLogger().log("js 调用了方法：onPayFail " + " msg:" + msg);

            onPayFailed(new XJPayException(code, msg));
        }

        @JavascriptInterface
        public void onPayStart(int paytype) {
            // The paytype argument is only logged; reportPayStart uses the pay type already stored
            // on orderRequest.
            LogManager.getLogger().log("js 调用了方法：onPayStart 类型：" + paytype);
            //收集支付方式，支付开始
            reportPayStart();
        }
    }

    /**
     * Finishes first, then passes the page's code and message to the callback; unlike cancel and
     * success, this path does not call trackPayResult.
     */
    private void onPayFailed(XJPayException xjPayException) {
        finish();
        if (PayManager.getInstance().getCallback() != null) {
            LogManager.getLogger().logPayException(xjPayException);

            PayManager.getInstance().getCallback().onFailed(xjPayException);
        }
    }
}
