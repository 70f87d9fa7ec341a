/*
 * An ads error that carries a numeric code beside its message, so listeners can tell kinds of
 * failure apart.
 */
package com.calvira.sdk.base.ads;

import com.calvira.sdk.base.exception.XJBaseException;

/**
 * 广告异常：code 40001 未配置广告位，40002 未接入广告，40003/40004 加载失败，40005 展示失败
 */
public class AdsException extends XJBaseException {
    private final int code;

    public AdsException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
