/*
 * Keeps a clear button's visibility in step with the field's text after every edit.
 */
package com.calvira.sdk.util.common;

import android.text.Editable;
import android.view.View;

/**
 * 输入框有内容时显示清除按钮，没有内容时隐藏
 */
public class CloseableTextWatcher extends SimpleTextWatcher {

    private final View clearButton;

    public CloseableTextWatcher(View clearButton) {
        this.clearButton = clearButton;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE also frees the button's layout space.
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
