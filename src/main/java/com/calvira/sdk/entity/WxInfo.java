/*
 * A WeChat profile that can only be written: every field has a setter and none has a getter, so
 * the values leave the object only by field-level serialisation.
 */
package com.calvira.sdk.entity;

/**
 * 微信用户信息, stored as JSON in UserInfo.extra.
 */
public class WxInfo {

    /**
     * Every value, sex included, is kept as the string it was given; nothing is checked or
     * converted.
     */
    private String sex;
    private String city;
    private String country;
    private String province;
    private String headImg;
    private String nickName;
    private String openId;
    private String sessionKey;
    private String unionId;

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
