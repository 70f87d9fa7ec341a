/*
 * The server's flag is kept as a string, so compare it with equals, not with ==.
 */
package com.calvira.sdk.entity;

/**
 * 远程登录校验结果: isRemoteLogin "100" means the login needs an SMS check.
 */
public class RemoteLogin {

    public String isRemoteLogin;
}
