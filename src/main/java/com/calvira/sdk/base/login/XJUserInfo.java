/*
 * Plain data from a third-party login; getXJToken returns token unchanged, so it is null when
 * token was never set.
 */
package com.calvira.sdk.base.login;

/**
 * 三方登录返回的用户信息。token 为空而 code 不为空时，先用 code 换取三方 id。
 */
public class XJUserInfo {
    public String token;
    public String code;
    public String userNo;
    public String loginName;
    public String thirdPartyNo;
    public String areaCode;
    public String nickName;
    public int typeId;

    public String getXJToken() {
        return token;
    }
}
