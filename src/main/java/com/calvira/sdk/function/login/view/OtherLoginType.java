/*
 * Login choices that the other-login picker reports to its listener, each declared with its own
 * int code.
 */
package com.calvira.sdk.function.login.view;

/**
 * 别的登录类型
 */
public enum OtherLoginType {
    TYPE_OTHER_LOGIN_HOME(100),
    TYPE_OTHER_LOGIN__WECHAT(101),
    TYPE_OTHER_LOGIN_DOUYIN(102),
    TYPE_OTHER_LOGIN__CUSTOM(103),
    TYPE_OTHER_LOGIN_TAPTAP(104),
    TYPE_OTHER_LOGIN_ACCOUNT(105),
    TYPE_OTHER_LOGIN_TEST_ACCOUNT(107),
    TYPE_OTHER_LOGIN_OVERSEA(106);

    OtherLoginType(int otherLoginType) {

    }
}
