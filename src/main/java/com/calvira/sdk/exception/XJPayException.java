/*
 * An unchecked payment failure whose error code is fixed at construction and never changes.
 */
package com.calvira.sdk.exception;

import com.calvira.sdk.base.exception.XJBaseException;

/**
 * 支付失败，code 为支付错误码（如 10001）
 */
public class XJPayException extends XJBaseException {

    private final int code;

    public XJPayException(int code, String message) {
        super(message);
        this.code = code;
    }
}
