/*
 * Called when the user agrees in the privacy dialog; there is no callback for declining.
 */
package com.calvira.sdk.callback;

/**
 * 隐私协议弹窗同意回调
 */
public interface PrivacyDialogCallBack {
    void onPrivacyDialogAgree();
}
