/*
 * Unlike the other enums in this package, these values carry no code of their own.
 */
package com.calvira.sdk.entity.type;

/**
 * 验证码接口类型：NORMAL 普通，NEW 新接口，REMOTE 异地登录，LOGIN_REG 登录注册
 */
public enum ValidCodeType {
    NORMAL,
    NEW,
    REMOTE,
    LOGIN_REG
}
