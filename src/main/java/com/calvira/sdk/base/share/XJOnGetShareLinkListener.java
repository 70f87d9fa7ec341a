package com.calvira.sdk.base.share;

/**
 * 获取分享链接回调
 */
public interface XJOnGetShareLinkListener {

    // 获取成功，url 为解码后的分享链接
    void onGetShareUrlSuc(String url);

    // 获取失败
    void onGetShareUrlFail(String msg);
}
