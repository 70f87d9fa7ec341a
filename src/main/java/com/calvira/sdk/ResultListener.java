/*
 * Callback pair: onResult carries a ResultData, onFailure an error string.
 */
package com.calvira.sdk;

public interface ResultListener {
    void onResult(ResultData result);
    void onFailure(String error);
}
