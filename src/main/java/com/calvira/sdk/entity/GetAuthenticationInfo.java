package com.calvira.sdk.entity;

/**
 * 实名认证信息; nothing in the SDK reads its fields.
 */
public class GetAuthenticationInfo {
}
