/*
 * Checked, so callers must catch or declare it, unlike XJBaseException.
 */
package com.calvira.sdk.exception;

/**
 * SDK 接入检查失败时抛出的受检异常
 */
public class BaseXJException extends Exception {

    public BaseXJException(String message) {
        super(message);
    }
}
