/*
 * Holds the three string fields a response carries (a code, a message and an extra payload), with
 * plain accessors, a shallow clone and a debug string.
 */
package com.calvira.sdk;

import java.io.Serializable;

/**
 * 获取返回的数据
 */
public class BaseResponse implements Cloneable, Serializable {

    private static final long serialVersionUID = 8332759807975698187L;
    /**错误码*/
    private String code;
    /**提示信息*/
    private String msg;
    /**传输数据信息*/
    private String exts;


    /**
     * Delegates to Object.clone, so the copy shares the same String instances, which is harmless
     * because strings are immutable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        return super.clone();
    }

    public String getCode() {
        return code;
    }

    public String getExts() {
        return exts;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExts(String exts) {
        this.exts = exts;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {

        // A null field prints as the word null inside the quotes.
        return "BaseResponse{"
                + "code='"
                + code
                + '\''
                + ", msg='"
                + msg
                + '\''
                + ", exts='"
                + exts
                + '\''
                + '}';
    }

}
