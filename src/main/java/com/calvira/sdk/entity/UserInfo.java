/*
 * Holds one user's account, session and third-party profile data as a Serializable, Cloneable
 * value. An instance is either built empty and filled through setters, copied from an XJUserInfo,
 * or copied from another UserInfo with or without its password. Identity for equals and hashCode
 * rests on loginName, and loginPwd is checked only when this object has one, so hashed collections
 * match users by name. toString lists most fields but shows loginPwd and token only as "***", and
 * clone gives a shallow copy that shares every field value.
 */
package com.calvira.sdk.entity;

import android.text.TextUtils;

import com.calvira.sdk.base.login.XJUserInfo;
import com.calvira.sdk.util.common.CheckUtil;

import java.io.Serializable;

/**
 * 用户信息实体类
 *
 */
public class UserInfo implements Serializable, Cloneable {

    /**
     * Fixed so that serialized instances stay readable after compatible field changes; changing it
     * makes earlier serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3528525511312064185L;
    /**
     * 用户Id
     */
    private String userNo;
    /**
     * 用户名
     */
    private String loginName = "";
    /**
     * Starts at 0; isRegister() treats only the value 100 as registered.
     */
    private int isRegister;
    /**
     * 服务端下发，用户登录类型 0普通 1散列登录
     */
    public String loginType;
    /**
     * Public and also exposed through a getter and setter, so it can be changed either way; the
     * copy constructor from another UserInfo does not carry it over.
     */
    public String extra;
    /**
     * 用户密码
     */
    private String loginPwd;
    /**
     * 用户头像地址
     */
    private String avatar;

    /**
     * 用户输入的手机号码
     */
    private String inputMobileNo;

    /**
     * 服务端返回的绑定手机号码
     */
    private String newBindMobileNo;

    /**
     * 用户Token
     */
    private String token;
    private String gameId;
    private String gameName;
    /**
     * 用户上次登陆时间
     */
    private String lastLoginTime;
    /**
     * 用户的昵称
     */
    private String nickname;
    /**
     * 实名认证状态
     */
    private String isCertification;
    /**
     * 元宝充值检验状态
     */
    private String onlineStatus;
    /**
     * 监护奖励充值
     */
    private String whetherAdult;
    /**
     * 监护模式
     */
    private String minorAccessReminder;
    /**
     * 游客
     */
    private String visitor;
    private String typeId;
    private String thirdpartyNo;
    /**
     * 用户地区代码结果值
     */
    private String areaCode;
    /**
     * 0，不是手机登录；1是手机登录
     */
    private String isPhoneLogin;
    /**
     * 0，不是海外专用用户；1是海外专用用户
     */
    private String overseaUser;

    /**
     * 新绑定邮箱
     */
    private String newBindEmail;
    /**
     * 输入的绑定邮箱
     */
    private String inputBindEmail;
    /**
     * 验证码
     */
    private String verifyCode;
    private String vipGrade;
    /**
     * Public with no accessor and not set by either constructor, so every copy starts with false.
     */
    public boolean hasChangePwd;

    public String showName;

    /**
     * Defaults to false; neither constructor copies it, so a copy must have it set again through
     * setValidRemoteCodeSuc.
     */
    private boolean isValidRemoteCodeSuc;

    public boolean isRemote = false;

    public String oneClickLoginParams;

    /**
     * Set only in the XJUserInfo constructor; the UserInfo copy constructor leaves it null.
     */
    public String code;
    public int onlineTime;

    public String sex;                //性别 0为女性，1为男性
    public String city;               //普通用户个人资料填写的城市
    public String country;            //国家，如中国为CN
    public String province;           //用户个人资料填写的省份
    public String headImg;            //用户头像，最后一个数值代表正方形头像大小（有0、46、64、96、132数值可选，0代表640*640正方形头像），用户没有头像时该项为空。若用户更换头像，原有头像URL将失效。
    public String nickName;           //用户昵称，如果获取到的字符串微信表情(emoji)，将统一显示为"**"！如果服务端都需要保存微信昵称，请使用base64加密后再存入数据库。
    public String openId;             //微信AppID对应的公众号的唯一标识
    public String sessionKey;         //该字段用来标识access_token是否过期，如果access_token对应sessionkey存在就有效，否则无效。
    public String unionId;            //当且仅当该移动应用已获得该用户的userinfo授权时，返回此字段，表示用户的唯一标识。详见下方作用域与授权部分。
    /**
     * Filled from the source's token in the XJUserInfo constructor and copied directly in the
     * UserInfo copy constructor; it is separate from the private token field that getToken()
     * returns.
     */
    public String accessToken;
    public String wxNickName;         //昵称

    /**
     * Copies a fixed set of fields from user, which must not be null because its fields are read
     * directly. Every other field keeps its default, so token, loginPwd and isRegister stay unset.
     * Note that user.token lands in accessToken, not in token.
     */
    public UserInfo(XJUserInfo user) {
        this.userNo = user.userNo;
        this.loginName = user.loginName;
        // Concatenating with "" stores typeId in its String form whatever its declared type, e.g.
        // a number 2 becomes "2".
        this.typeId = user.typeId + "";
        this.thirdpartyNo = user.thirdPartyNo;
        this.areaCode = user.areaCode;
        this.accessToken = user.token;
        this.code = user.code;
        // nickname (lower-case n) and nickName are two different fields with their own getters;
        // this line fills only nickname.
        this.nickname = user.nickName;
    }

    /**
     * Copies another UserInfo field by field; fields not assigned here, such as typeId,
     * thirdpartyNo, extra, isRegister, vipGrade, verifyCode and code, keep their defaults in the
     * copy.
     */
    public UserInfo(UserInfo user, boolean needPwd) {
        this.userNo = user.getUserNo();
        this.loginName = user.getLoginName();
        this.avatar = user.getAvatar();
        this.newBindMobileNo = user.getNewBindMobileNo();
        this.inputMobileNo = user.getInputMobileNo();
        this.token = user.getToken();
        this.gameId = user.getGameId();
        this.gameName = user.getGameName();
        this.nickname = user.getNickname();
        this.lastLoginTime = user.getLastLoginTime();
        this.isCertification = user.getIsCertification();
        this.onlineStatus = user.getOnlineStatus();
        this.whetherAdult = user.getWhetherAdult();
        this.minorAccessReminder = user.getMinorAccessReminder();
        this.visitor = user.getVisitor();
        this.areaCode = user.getAreaCode();
        this.isPhoneLogin = user.getIsPhoneLogin();
        this.overseaUser = user.getOverseaUser();
        this.newBindEmail = user.getNewBindEmail();
        this.inputBindEmail = user.getInputBindEmail();
        // With needPwd false the copy's loginPwd stays null, which makes the copy's equals ignore
        // passwords: the copy then equals any UserInfo that has the same loginName.
        if (needPwd) {
            this.loginPwd = user.getLoginPwd();
        }
        // The copy's loginType takes the source's typeId, while the copy's own typeId is never
        // assigned and stays null.
        this.loginType = user.getTypeId();
        this.sex = user.getSex();
        this.city = user.getCity();
        this.country = user.getCountry();
        this.province = user.getProvince();
        this.headImg = user.getHeadImg();
        this.nickName = user.getNickName();
        this.openId = user.getOpenId();
        this.sessionKey = user.getSessionKey();
        this.unionId = user.getUnionId();
        this.wxNickName = user.getWxNickName();
        // Read straight from the public field, because accessToken has no getter.
        this.accessToken = user.accessToken;
    }

    public UserInfo() {
    }

    public String getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getThirdpartyNo() {
        return thirdpartyNo;
    }

    public String getOpenId() {
        return openId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getExtra() {
        return extra;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInputMobileNo() {
        return inputMobileNo;
    }

    public String getNewBindMobileNo() {
        return newBindMobileNo;
    }

    public String getVipGrade() {
        return vipGrade;
    }

    public String getToken() {
        return token;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIsCertification() {
        return isCertification;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public String getWhetherAdult() {
        return whetherAdult;
    }

    public String getMinorAccessReminder() {
        return minorAccessReminder;
    }

    public String getVisitor() {
        return visitor;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getIsPhoneLogin() {
        return isPhoneLogin;
    }

    public String getOverseaUser() {
        return overseaUser;
    }

    public String getNewBindEmail() {
        return newBindEmail;
    }

    public String getInputBindEmail() {
        return inputBindEmail;
    }

    public String getCode() {
        return code;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setInputMobileNo(String inputMobileNo) {
        this.inputMobileNo = inputMobileNo;
    }

    public void setNewBindMobileNo(String newBindMobileNo) {
        this.newBindMobileNo = newBindMobileNo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIsCertification(String isCertification) {
        this.isCertification = isCertification;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setWhetherAdult(String whetherAdult) {
        this.whetherAdult = whetherAdult;
    }

    public void setMinorAccessReminder(String minorAccessReminder) {
        this.minorAccessReminder = minorAccessReminder;
    }

    public void setVisitor(String visitor) {
        this.visitor = visitor;
    }

    /**
     * Any value for which CheckUtil.checkNull returns true is replaced by "86" before it is
     * stored. The XJUserInfo constructor writes areaCode directly and so skips this default.
     */
    public void setAreaCode(String areaCode) {
        if (CheckUtil.checkNull(areaCode)) {
            areaCode = "86";
        }
        this.areaCode = areaCode;
    }

    public void setIsPhoneLogin(String isPhoneLogin) {
        this.isPhoneLogin = isPhoneLogin;
    }

    public void setOverseaUser(String overseaUser) {
        this.overseaUser = overseaUser;
    }

    public void setNewBindEmail(String newBindEmail) {
        this.newBindEmail = newBindEmail;
    }

    public void setInputBindEmail(String inputBindEmail) {
        this.inputBindEmail = inputBindEmail;
    }

    public void setVipGrade(String vipGrade) {
        this.vipGrade = vipGrade;
    }

    /**
     * Returns false for null, for the empty string and for the literal text "null"; e.g. "null"
     * gives false and "123" gives true.
     */
    public boolean hasBindMobileNo() {
        return !TextUtils.isEmpty(newBindMobileNo) && !newBindMobileNo.equals("null");
    }

    /**
     * Only the exact value 100 counts; the default 0, or any other number, gives false.
     */
    public boolean isRegister() {
        return isRegister == 100;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public boolean isValidRemoteCodeSuc() {
        return isValidRemoteCodeSuc;
    }

    public void setValidRemoteCodeSuc(boolean validRemoteCodeSuc) {
        isValidRemoteCodeSuc = validRemoteCodeSuc;
    }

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

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setThirdpartyNo(String thirdpartyNo) {
        this.thirdpartyNo = thirdpartyNo;
    }

    public void setIsRegister(int register) {this.isRegister = register;}

    /**
     * 用户名相同且（本对象无密码或密码相同）时视为相等；本对象用户名为空时不相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // The cast has no instanceof check, so o must be a UserInfo; any other type throws
        // ClassCastException at this line.
        UserInfo user = (UserInfo) o;
        // A null loginName on this object never matches, not even against another null name; the
        // other object's name is read through its getter.
        if (loginName == null || !loginName.equals(user.getLoginName())) {
            return false;
        }
        // Example: if this.loginPwd is "a", the other object must also return "a"; if it is null,
        // the other object's password is never looked at.
        return loginPwd == null || loginPwd.equals(user.getLoginPwd());
    }

    /**
     * Equal users share a login name, so the hash is the login name's.
     */
    @Override
    public int hashCode() {
        // Uses only loginName, so objects that equals treats as equal, which requires equal names,
        // get equal hashes; a null name hashes to 0.
        return loginName == null ? 0 : loginName.hashCode();
    }

    @Override
    public String toString() {
        // loginPwd and token print as "***" when they are non-empty and as nothing when they are
        // empty or null, so their values never appear; accessToken, sessionKey, openId and
        // verifyCode are left out entirely.
        return "UserInfo{" +
                "userNo='" + userNo + '\'' +
                ", loginName='" + loginName + '\'' +
                ", isRegister='" + isRegister + '\'' +
                ", loginType='" + loginType + '\'' +
                ", extra='" + extra + '\'' +
                ", loginPwd='" + (TextUtils.isEmpty(loginPwd) ? "" : "***") + '\'' +
                ", avatar='" + avatar + '\'' +
                ", inputMobileNo='" + inputMobileNo + '\'' +
                ", newBindMobileNo='" + newBindMobileNo + '\'' +
                ", token='" + (TextUtils.isEmpty(token) ? "" : "***") + '\'' +
                ", gameId='" + gameId + '\'' +
                ", gameName='" + gameName + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", nickname='" + nickname + '\'' +
                ", isCertification='" + isCertification + '\'' +
                ", onlineStatus='" + onlineStatus + '\'' +
                ", whetherAdult='" + whetherAdult + '\'' +
                ", minorAccessReminder='" + minorAccessReminder + '\'' +
                ", visitor='" + visitor + '\'' +
                ", typeId='" + typeId + '\'' +
                ", thirdpartyNo='" + thirdpartyNo + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", isPhoneLogin='" + isPhoneLogin + '\'' +
                ", newBindEmail='" + newBindEmail + '\'' +
                ", inputBindEmail='" + inputBindEmail + '\'' +
                '}';
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so both objects refer to the same String values.
        // Because the class implements Cloneable, the declared exception is not thrown here, and
        // callers must cast the returned Object to UserInfo.
        return super.clone();
    }
}
