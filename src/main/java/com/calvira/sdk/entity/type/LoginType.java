/*
 * Login methods with fixed integer codes 1 to 12, plus a lookup from a code back to the method.
 */
package com.calvira.sdk.entity.type;

/**
 * 登录方式；getLoginType() 是发给服务端、存进 typeId 的编码
 */
public enum LoginType {
    NORMAL(1),
    PHONE(2),
    EMAIL(3),
    VISITOR(4),
    AUTO(5),
    WEIXIN(6),
    ALI(7),
    TAPTAP(8),
    DOUYIN(9),
    BtBox(10),
    TEST_ACCOUNT(11),
    VALID_CODE(12);

    private final int loginType;

    LoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * The login type stored under that code, null for an unknown code.
     */
    public static LoginType getLoginTypeForType(int type) {
        // A linear scan of values(). Example: 6 gives WEIXIN, while 0 or 13 gives null, so callers
        // must handle null.
        for (LoginType loginType : values()) {
            if (loginType.loginType == type) {
                return loginType;
            }
        }
        return null;
    }
}
