package com.calvira.sdk.entity;

/**
 * 第三方用户信息; nothing in the SDK reads its fields.
 */
public class GetThirdUserInfo {
}
