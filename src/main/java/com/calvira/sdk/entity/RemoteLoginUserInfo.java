/*
 * Pairs an account with a server message; both public fields start as null.
 */
package com.calvira.sdk.entity;

/**
 * The account that needs a remote-login check, with the server's message.
 */
public class RemoteLoginUserInfo {

    public UserInfo userInfo;
    public String message;
}
