package com.calvira.sdk.entity;

/**
 * 修改密码结果; nothing in the SDK reads its fields.
 */
public class UpdatePwd {
}
