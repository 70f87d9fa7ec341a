package com.calvira.sdk.function.base;

/**
 * Minimal contract every MVP view implements; presenters call back through it.
 */
public interface BaseView{
    /**
     * 显示toast
     * @param content 内容
     */
    public void showToast(String content);
}
