package com.calvira.sdk.entity;

/**
 * 验证码发送结果; nothing in the SDK reads its fields.
 */
public class VerifyCode {
}
