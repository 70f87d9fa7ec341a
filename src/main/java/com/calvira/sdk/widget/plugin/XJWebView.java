/*
 * WebView that calls a named JavaScript function in the loaded page, with at most one string
 * argument.
 */
package com.calvira.sdk.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 支付页面使用的 WebView，可调用页面中的 js 方法
 */
public class XJWebView extends WebView {

    public XJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 调用页面的 js 方法
     *
     * @param method   js 方法名
     * @param param    参数，为空时不传参数
     * @param callback js 返回值回调，可为空
     */
    public void callJsMethod(String method, String param, ValueCallback<String> callback) {
        // JSONObject.quote turns param into a quoted, escaped string literal. For example, method
        // "onPay" with a"b builds onPay("a\"b"), and a null param builds onPay(). The method name
        // goes in as written.
        String script = method + "(" + (param == null ? "" : JSONObject.quote(param)) + ")";
        // evaluateJavascript hands the function's return value to the callback as a JSON-encoded
        // string.
        evaluateJavascript(script, callback);
    }
}
