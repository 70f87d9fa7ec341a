package com.calvira.sdk.base.share;

import com.calvira.sdk.base.exception.XJBaseException;

/**
 * 分享回调
 */
public interface XJOnShareListener {

    // 分享取消
    void onShareCancel();

    // 分享失败
    void onShareError(XJBaseException e);

    // 分享成功
    void onShareSuc();
}
