/*
 * Called when the user presses a dialog's back control.
 */
package com.calvira.sdk.callback;

/**
 * 弹窗点返回
 */
public interface DialogReturnCallback {
    void onBack();
}
