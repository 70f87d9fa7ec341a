package com.calvira.sdk.entity;

/**
 * 游戏激活码结果; nothing in the SDK reads its fields.
 */
public class GameActivationCode {
}
