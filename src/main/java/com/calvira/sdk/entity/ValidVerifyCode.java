package com.calvira.sdk.entity;

/**
 * 验证码校验结果; nothing in the SDK reads its fields.
 */
public class ValidVerifyCode {
}
