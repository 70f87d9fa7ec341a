/*
 * Unchecked base for SDK errors; getSimpleMsg returns only the constructor's message.
 */
package com.calvira.sdk.base.exception;

/**
 * SDK 运行时异常的基类
 */
public class XJBaseException extends RuntimeException {

    public XJBaseException(String message) {
        super(message);
    }

    /**
     * The message alone, without the class name that toString() adds.
     */
    public String getSimpleMsg() {
        return getMessage();
    }
}
