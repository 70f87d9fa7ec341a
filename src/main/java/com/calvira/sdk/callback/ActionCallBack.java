/*
 * A screen or flow reports a result code and optional data here.
 */
package com.calvira.sdk.callback;

/**
 * 界面或流程把结果码和数据交回调用方
 */
public interface ActionCallBack {
    void onActionResult(String code, Object data);
}
