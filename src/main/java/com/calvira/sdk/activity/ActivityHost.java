/*
 * Implemented by the page hosting the web content; getActivity supplies the Activity for calls
 * that need one.
 */
package com.calvira.sdk.activity;

import android.app.Activity;

/**
 * 承载网页的页面，JsBridge 通过它取得 Activity 并关闭页面
 */
public interface ActivityHost {

    Activity getActivity();

    /**
     * 关闭当前页面
     */
    void close();
}
