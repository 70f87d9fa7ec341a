/*
 * Reports a global-id request either as a failure, with a code and a message, or as a parsed
 * GlobalResponse.
 */
package com.calvira.sdk;

/**
 * Result of a global-id request.
 */
public interface GlobalRequestListener {
    void onFailure(int code, String message);

    void onSuccess(GlobalResponse response);
}
