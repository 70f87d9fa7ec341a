/*
 * A checked exception carrying only a message, used for SDK failures.
 */
package com.calvira.sdk;

/**
 * SDK异常类
 */

public class SdkException extends Exception {

    public SdkException(String msg) {
        super(msg);
    }
}
