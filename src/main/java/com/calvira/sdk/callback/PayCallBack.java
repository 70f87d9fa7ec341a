/*
 * Payment outcome; only a failure carries data, as an XJPayException.
 */
package com.calvira.sdk.callback;

import com.calvira.sdk.exception.XJPayException;

/**
 * 支付结果回调
 */
public interface PayCallBack {
    void onSuccess();

    void onFailed(XJPayException exception);

    void onCancel();
}
