/*
 * Exposes methods that page JavaScript can call through @JavascriptInterface. Each method logs the
 * call and then acts through the ActivityHost given at construction: it shows a toast, opens a URL
 * in a new LegacyWebViewActivity or in an external ACTION_VIEW handler, or closes pages.
 */
package com.calvira.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.calvira.sdk.LogManager;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.manager.ActivityStackManager;

public class JsBridge {


    /**
     * Supplies the Activity used for toasts and page launches, and the close() behind
     * closeCurrentPage.
     */
    private ActivityHost host;

    public JsBridge(ActivityHost host) {
        this.host = host;
    }


    /**
     * 弹出 toast 提示框
     */
    @JavascriptInterface
    public void showMsg(String msg) {
        LogManager.getLogger().log("js 调用了方法：showToast 参数为：" + msg);

        ToastUtil.showToast(msg, host.getActivity());
    }

    /**
     * 仅记录调用
     */
    @JavascriptInterface
    public void showTipDialog() {
        LogManager.getLogger().log("js 调用了方法：showTipDialog");
    }


    /**
     * 新窗口访问 URL
     */
    @JavascriptInterface
    public void intentNewPage(String url) {

        LogManager.getLogger().log("js 调用了方法：intentNewPage 参数为：" + url);

        Activity activity = host.getActivity();
        // Each call starts a fresh LegacyWebViewActivity carrying url as its "url" extra, so
        // repeated calls stack new pages.
        activity.startActivity(LegacyWebViewActivity.newIntent(activity, url));

    }

    /**
     * 关闭当前打开的页面
     */
    @JavascriptInterface
    public void closeTopPage() {
        LogManager.getLogger().log("js 调用了方法：closeTopPage");
        // Looks up pages by the LegacyWebViewActivity class name in ActivityStackManager rather
        // than going through host.
        ActivityStackManager.getInstance().finishActivityByKey(LegacyWebViewActivity.class.getName());
    }

    /**
     * 关闭当前的页面
     */
    @JavascriptInterface
    public void closeCurrentPage() {
        LogManager.getLogger().log("js 调用了方法：closeCurrentPage");
        if (host != null) host.close();
    }

    /**
     * 跳转第三方页面
     */
    @JavascriptInterface
    public void intentNewOutPage(String url) {
        // Hands the URL to whatever app handles ACTION_VIEW for it, outside this SDK's web views.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        host.getActivity().startActivity(intent);

        LogManager.getLogger().log("js 调用了方法：intentNewOutPage 参数为：" + url);
    }

}
