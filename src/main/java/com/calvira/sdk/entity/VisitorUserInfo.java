/*
 * A guest account; it adds nothing to UserInfo except a type that callers can tell apart.
 */
package com.calvira.sdk.entity;

/**
 * 游客用户信息
 */
public class VisitorUserInfo extends UserInfo {

    private static final long serialVersionUID = 1L;
}
