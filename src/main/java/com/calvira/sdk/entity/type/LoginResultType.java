/*
 * Gives each outcome of the login flow a fixed integer code.
 */
package com.calvira.sdk.entity.type;

/**
 * 登录流程回调结果码，以 String.valueOf(getResultType()) 传递
 */
public enum LoginResultType {
    /**
     * Example: LOGIN_RESULT_TYPE_SUC is passed on as "100". The codes run from 100 to 104 in
     * declaration order.
     */
    LOGIN_RESULT_TYPE_SUC(100),
    LOGIN_RESULT_TYPE_FAIL(101),
    LOGIN_RESULT_TYPE_CANCEL(102),
    LOGIN_RESULT_TYPE_LOAD(103),
    LOGIN_RESULT_ONE_LOGIN(104);

    private final int resultType;

    LoginResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getResultType() {
        return resultType;
    }
}
