/*
 * Tells the host that the game is exiting; it carries no data.
 */
package com.calvira.sdk.callback;

/**
 * 游戏退出回调
 */
public interface ExitCallBack {
    void onExit();
}
