/*
 * Carries the inputs of a login attempt beyond LoginInfo: account and password, phone and area
 * code, a verification code, device and system details, player grade and role, third-party values,
 * an app id and secret, an access token and a one-click login string. Most fields are private,
 * with a getter and setter that store and return the value unchanged. The fields verificationCode,
 * oneClickLoginParams and isValidRemoteCodeSuc are instead public and have no accessors, so
 * callers read and write them directly. Here typeId is a String, unlike the int used in the
 * registration request.
 */
package com.calvira.sdk.http.request.login;

import com.calvira.sdk.LoginInfo;

/**
 * 用户信息封装类
 * 
 */
public class UserInfoRequest extends LoginInfo {

	// 验证码 登录
	public String verificationCode;
	
	/**
	 * Java serialization checks this value when an instance is read back, and changing it breaks
	 * streams written with the old value.
	 */
	private static final long serialVersionUID = -7865934065943564818L;
	
	//安卓id
	private String androidId;
	//验证码
	private String code;
	//游戏版本
	private String gameVersion;
	//CookieId
	private String guid;
	//玩家等级
	private String gamersGrade;
	//玩家角色
	private String gamersRole;
	//输入的邮箱地址
	private String inputBindEmail;
	//输入的手机号码
	private String inputMobileNo;
	//IP地址
	private String ip;
	//玩家的账号
	private String loginId;
	//输入的密码
	private String loginPwd;
	//操作系统
	private String os;
	//手机号
	private String phone;
	//系统版本
	private String systemversion;
	//第三方参数
	private String thirdpartyNo;
	//第三方备注
	private String thirdpartyRemark;
	//登录方式代码
	private String typeId;
	/**
	 * ydToken has no comment of its own; it is stored and returned exactly as given through
	 * setYdToken and getYdToken.
	 */
	private String ydToken;
	
	
	//app_id
	private String APPId;
	//app_secret
	private String APPSecret;
	//access_token
	private String accessToken;
	//国际区号
	private String areaCode;
	//一键登录参数
	public String oneClickLoginParams;
	//是否验证成功
	public boolean isValidRemoteCodeSuc=false;
	
	
	public String getAPPId() {
		return APPId;
	}
	public String getAPPSecret() {
		return APPSecret;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public String getAndroidId() {
		return androidId;
	}
	public String getAreaCode() {
		return areaCode;
	}
	/**
	 * code and the public verificationCode field are separate, and setCode leaves verificationCode
	 * untouched.
	 */
	public String getCode() {
		return code;
	}
	public String getGameVersion() {
		return gameVersion;
	}
	public String getGamersGrade() {
		return gamersGrade;
	}
	public String getGamersRole() {
		return gamersRole;
	}
	public String getGuid() {
		return guid;
	}
	public String getInputBindEmail() {
		return inputBindEmail;
	}
	public String getInputMobileNo() {
		return inputMobileNo;
	}
	public String getIp() {
		return ip;
	}
	public String getLoginId() {
		return loginId;
	}
	public String getLoginPwd() {
		return loginPwd;
	}
	public String getOs() {
		return os;
	}
	public String getPhone() {
		return phone;
	}
	public String getSystemversion() {
		return systemversion;
	}
	public String getThirdpartyNo() {
		return thirdpartyNo;
	}
	public String getThirdpartyRemark() {
		return thirdpartyRemark;
	}
	/**
	 * Returns the login type code as text, which stays null until setTypeId is called.
	 */
	public String getTypeId() {
		return typeId;
	}
	public String getYdToken() {
		return ydToken;
	}
	/**
	 * The parameter aPPId differs from the field APPId only in case, which Java treats as a
	 * different name, so the assignment without this. still reaches the field. setAPPSecret relies
	 * on the same rule.
	 */
	public void setAPPId(String aPPId) {
		APPId = aPPId;
	}
	public void setAPPSecret(String aPPSecret) {
		APPSecret = aPPSecret;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}
	public void setGamersGrade(String gamersGrade) {
		this.gamersGrade = gamersGrade;
	}
	public void setGamersRole(String gamersRole) {
		this.gamersRole = gamersRole;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setInputBindEmail(String inputBindEmail) {
		this.inputBindEmail = inputBindEmail;
	}
	public void setInputMobileNo(String inputMobileNo) {
		this.inputMobileNo = inputMobileNo;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setSystemversion(String systemversion) {
		this.systemversion = systemversion;
	}
	public void setThirdpartyNo(String thirdpartyNo) {
		this.thirdpartyNo = thirdpartyNo;
	}
	public void setThirdpartyRemark(String thirdpartyRemark) {
		this.thirdpartyRemark = thirdpartyRemark;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	public void setYdToken(String ydToken) {
		this.ydToken = ydToken;
	}
	
	
	
	

	

}
