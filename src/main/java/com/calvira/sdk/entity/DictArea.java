/*
 * A dialling area's display name and code, readable through getters only; nothing in this class
 * sets them.
 */
package com.calvira.sdk.entity;

/**
 * 国际区号
 */
public class DictArea {

    //地区名称
    private String areaCname;
    //区号, e.g. "86"
    private String areaCode;

    public String getAreaCname() {
        return areaCname;
    }

    public String getAreaCode() {
        return areaCode;
    }
}
