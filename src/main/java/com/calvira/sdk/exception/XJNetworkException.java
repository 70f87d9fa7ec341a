/*
 * An unchecked network failure that carries two optional integer codes beside the message.
 */
package com.calvira.sdk.exception;

import com.calvira.sdk.base.exception.XJBaseException;

/**
 * 网络请求失败：errorCode 是 SDK 的错误码或 HTTP 状态码，appNetworkCode 是服务端返回的 code
 */
public class XJNetworkException extends XJBaseException {

    /**
     * Both codes stay 0 when a shorter constructor is used, so a 0 cannot be told apart from a
     * code that was never given.
     */
    private int errorCode;
    private int appNetworkCode;

    public XJNetworkException(String message) {
        super(message);
    }

    public XJNetworkException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public XJNetworkException(int errorCode, int appNetworkCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.appNetworkCode = appNetworkCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getAppNetworkCode() {
        return appNetworkCode;
    }
}
