/*
 * Shows the user-center web page inside a fragment and links it to native account screens.
 * initData takes the top activity from the stack, sets keyboard behavior and configures the
 * WebView, and each onStart posts freshly encrypted account and device parameters to the
 * configured page URL. The page calls back through the launcher JavaScript object to move the app
 * to the background, bind a phone, change a password, open customer service, switch accounts or
 * start real-name authentication. File inputs on the page open a system chooser, whose result is
 * routed back to the pending WebView callback.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.afterlogin.ValidPhoneUserCenterActivity;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.function.base.BaseMvpFragment;
import com.calvira.sdk.function.base.BasePresenter;
import com.calvira.sdk.function.base.BaseView;
import com.calvira.sdk.function.http.request.UserCenterWebRequest;
import com.calvira.sdk.function.usercenter.view.XjToolbarView;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.AndroidBug5497Workaround;
import com.calvira.sdk.util.common.ConvertUtil;
import com.calvira.sdk.util.common.ScreenUtil;
import com.calvira.sdk.util.common.SoftHideKeyBoardUtil;
import com.calvira.sdk.util.common.TelephoneUtil;
import com.calvira.sdk.util.common.ViewUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Runs without an MVP presenter or view: both factory methods return null.
 */
public class UserCenterWebFragment extends BaseMvpFragment<BaseView, BasePresenter<BaseView>>
        implements View.OnClickListener {
    @ViewId("tool_bar")
    private XjToolbarView toolbar;
    @ViewId("webview")
    private WebView webView;
    /**
     * Holds the URL-encoded encrypted body from the most recent load; it is rebuilt on every call.
     */
    private String encryptedParams = "";
    /**
     * Bound to the thread that constructs the fragment and handed to floatSwitchAccount when the
     * page asks to log out.
     */
    private Handler handler = new Handler();
    private Activity activity;
    private UserInfo userInfo;
    private ValueCallback<Uri> filePathCallback;
    /**
     * Set by onShowFileChooser, answered once with the picked URIs or with null, then cleared so
     * that the next chooser starts fresh.
     */
    private ValueCallback<Uri[]> filePathsCallback;
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error cancels the load instead of continuing.
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // QQ chat links and every other scheme that is not web are handed to an external app
            // through ACTION_VIEW and kept out of the WebView; if no app can open them, the
            // exception is swallowed and the URL is still treated as handled.
            if (url.startsWith("mqqwpa://im/chat")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    System.err.println("无法找到QQActivity");
                }
                return true;
            } else if (url.startsWith("http://") ||
                    url.startsWith("https://")
                    || url.contains("about:blank")) {
                // http, https and about:blank URLs stay in the WebView through the default
                // handling.
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    System.err.println("无法找到QQActivity");
                }
                return true;
            }
        }
    };

    @Override
    protected String getLayoutName() {
        return "dialog_user_center_main_web";
    }

    @Override
    protected void initView() {
        toolbar.setChangeStyle(false);
        toolbar.setTitle("用户中心");
    }

    /**
     * Marks the state as custom and then moves the whole task behind other apps; it posts to the
     * UI thread because bridge calls arrive on a WebView background thread.
     */
    private void moveToBackground() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GlobalStatus.state = "custom";
                activity.moveTaskToBack(true);
            }
        });
    }

    private void initWebView() {
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(webViewClient);
        // Exposes JsBridge to page scripts as window.launcher; only methods annotated with
        // JavascriptInterface can be called.
        webView.addJavascriptInterface(new JsBridge(), "launcher");
        WebSettings settings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则设置为true
        settings.setJavaScriptEnabled(true);
        //设置编码
        settings.setDefaultTextEncodingName("UTF-8");
        //是否允许访问文件
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        // With caching off, every post loads the page fresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Loads the customer-service URL only when it is set and has no query string; for example,
        // a plain path loads, but one ending in ?id=1 is skipped.
        if (!TextUtils.isEmpty(SdkConfig.licenseConfig.customServiceStatusQQUrl)
                && !SdkConfig.licenseConfig.customServiceStatusQQUrl.contains("?")) {
            webView.loadUrl(SdkConfig.licenseConfig.customServiceStatusQQUrl);
        }
        // Sends page file inputs to openFileChooser; returning true tells the WebView that the
        // callback will be answered later.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathsCallback, FileChooserParams filechooserparams) {

                UserCenterWebFragment.this.filePathsCallback = filePathsCallback;

                UserCenterWebFragment.this.openFileChooser();

                return true;
            }
        });
    }

    /**
     * These methods run on a WebView background thread; the two that work with the window post to
     * the UI thread, and the others start activities directly.
     */
    public class JsBridge {
        @JavascriptInterface
        public void callAndroidAccountLogin() {
            // 先隐藏本界面
            LogManager.getLogger().d("callAndroidAccountLogin");
            moveToBackground();
        }

        @JavascriptInterface
        public void callChangePhoneBt() {
            LogManager.getLogger().d("callChangePhoneBt");
            ViewUtil.onClickBindPhone(activity);
        }

        @JavascriptInterface
        public void callChangePwdBt() {
            LogManager.getLogger().d("callChangePwdBt");
            Intent intent = ValidPhoneUserCenterActivity.createIntent(activity);
            activity.startActivity(intent);
            ActivityLauncher.afterLaunch();
        }

        @JavascriptInterface
        public void callCustomerServiceBt() {
            LogManager.getLogger().d("callCustomerServiceBt");
            ActivityLauncher.startActivity(activity, 15);
        }

        @JavascriptInterface
        public void callLoginOutBt() {
            LogManager.getLogger().d("callLoginOutBt");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Starts the account switch on the UI thread and passes this fragment's
                    // Handler along.
                    ViewUtil.floatSwitchAccount(handler);
                }
            });
        }

        @JavascriptInterface
        public void callRealNameAuthBt() {
            LogManager.getLogger().d("callRealNameAuthBt");
            ActivityLauncher.startActivity(activity, 12);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected BaseView createView() {
        return null;
    }

    @Override
    protected void initData() {
        // Uses the activity on top of the stack for the window, the keyboard settings and all
        // screens launched from the page.
        activity = ActivityStackManager.getInstance().getActivity();
        updateToolbarVisibility();
        AndroidBug5497Workaround.assistActivity(activity);
        webView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the page has focus, the keyboard is shown and the window resizes around
                // it; on focus loss the window stops adjusting, so the layout no longer follows
                // the keyboard.
                if (hasFocus) {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } else {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                }
            }
        });
        initWebView();
    }

    /**
     * Device fields are filled first, then account state; if no user is logged in, it returns
     * before posting, so the WebView keeps whatever it last showed.
     */
    public void loadUserCenterUrl() {
        UserCenterWebRequest request = new UserCenterWebRequest();
        fillDeviceParams(request, activity);
        userInfo = UserInfoManager.getUserInfo();
        if (userInfo == null) {
            return;
        }
        request.setIsCertification(userInfo.getIsCertification());
        request.setIsBindMobileNo(userInfo.hasBindMobileNo() ? "1" : "0");
        // The oversea status is set only when it is configured, so otherwise the request keeps its
        // default.
        if(!TextUtils.isEmpty(SdkConfig.licenseConfig.overseaIpStatus)){
            request.setOverseaIpStatus(SdkConfig.licenseConfig.overseaIpStatus);
        }
        // The request string is encrypted by TripleDesCipher, URL-encoded, placed after ?rBody=
        // and then Base64-encoded as the POST body; for cipher text C the body is Base64 of
        // ?rBody= followed by C with characters such as + and / percent-escaped.
        encryptedParams = TripleDesCipher.encrypt(ConvertUtil.objToString(request));
        try {
            encryptedParams = URLEncoder.encode(encryptedParams, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding throws, encryptedParams keeps the unencoded text and that text is
            // posted.
            e.printStackTrace();
        }
        String content = "?rBody=" + encryptedParams;
        byte[] postData = Base64.encode(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // Posting replaces any page loaded earlier, including the customer-service page.
        webView.postUrl(SdkConfig.licenseConfig.btSuspendedBallStatusUrl, postData);
    }

    /**
     * Opens a system chooser for any openable content; the result comes back through
     * onActivityResult with request code 10000.
     */
    public void openFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10000);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Hides the toolbar in landscape and shows it in portrait each time the configuration
        // changes.
        updateToolbarVisibility();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A chooser result goes to whichever callback is pending, the multi-URI one first; any
        // other request code answers a pending callback with null so the page is not left waiting.
        if (requestCode == 10000) {
            if (filePathCallback == null && filePathsCallback == null) {
                return;
            }
            // Null when the user cancelled or no intent came back; this value is used only by the
            // single-URI callback.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (filePathsCallback != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (filePathCallback != null) {
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
        } else {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            } else if (filePathsCallback != null) {
                filePathsCallback.onReceiveValue(null);
                filePathsCallback = null;
            }
        }
    }

    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10000 && (filePathsCallback != null)) {
            Uri[] results = null;
            // check that the response is a good one
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Multiple picks arrive as ClipData with one URI per item, but when the intent
                // also carries a data string, that single URI replaces the list; for example, one
                // picked file gives a one-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            // Null tells the page that nothing was picked; clearing the field ensures the callback
            // is answered only once.
            filePathsCallback.onReceiveValue(results);
            filePathsCallback = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogManager.getLogger().d("XJUserCenterMainWebFragment", "XJUserCenterMainWebFragment.onStart");
        // Every start refreshes the phone-binding tip and posts the page again, so returning from
        // a bind or password screen shows the current account state.
        toolbar.refreshUnbindPhoneTip();
        loadUserCenterUrl();
        SoftHideKeyBoardUtil.closeKeyboard(activity);
    }

    private void updateToolbarVisibility() {
        // Orientation is read from the stored activity, and both branches skip a null toolbar.
        boolean isHorizontalScreen = ScreenUtil.isLandscape(activity);
        if (isHorizontalScreen) {
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        } else {
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies product, channel, version and oaid settings from SdkConfig into any LoginInfo, such
     * as the UserCenterWebRequest built above, and adds name, user number and token only when a
     * user is logged in.
     */
    public static void fillDeviceParams(LoginInfo loginInfo, Context context) {
        LogManager.getLogger().log("getOaid ==> Param:" + SdkConfig.oaid);
        loginInfo.setPid(SdkConfig.productId);
        loginInfo.setSvnVersion(SdkConfig.getSdkVersionCode(context));
        loginInfo.setIntroduction(SdkConfig.channelName);
        loginInfo.setPlatform("安卓");
        loginInfo.setVersionCode(TelephoneUtil.getSystemVersion());
        loginInfo.setSdkVersion(XJGame.getSDKVersion());
        loginInfo.setSdkVersionNumber(SdkConfig.sdkBuild);
        loginInfo.setSystemId(SdkConfig.systemId);
        loginInfo.setUnionPid(SdkConfig.unionPid);
        loginInfo.setGameVersionCode(SdkConfig.gameVersionCode);
        loginInfo.setOaid(SdkConfig.oaid);
        UserInfo loginState = UserInfoManager.getUserInfo();
        if (loginState != null) {
            loginInfo.setLoginName(loginState.getLoginName());
            loginInfo.setUserNo(loginState.getUserNo());
            loginInfo.setToken(loginState.getToken());
        }
        // The emulator flag is sent as "100" when true and "101" otherwise.
        loginInfo.setIsSimulator(SdkConfig.isEmulator ? "100" : "101");
        // While licensing is pending, the method stops here, so the android id, IMEI, MAC and
        // device model below are left unset.
        if (SdkConfig.isLicensingPending()) {
            return;
        }
        loginInfo.setIdfa(SdkConfig.androidId);
        loginInfo.setImei(SdkConfig.imei);
        loginInfo.setMac(SdkConfig.macAddress);
        loginInfo.setDevicemodel(TelephoneUtil.getDeviceModel());
    }

    @Override
    public void onClick(View v) {

    }
}
