/*
 * Holds the fields of a registration request on top of what LoginInfo carries: device and cookie
 * ids, the entered and bound phone and email, game details, the password pair, and a process id
 * and message. Each field is a private value reached only through its own getter and setter. None
 * of these accessors checks, converts or derives anything, so whatever a caller sets is what a
 * later reader gets back. String fields start as null, while typeId is an int and so reads 0 until
 * it is set.
 */
package com.calvira.sdk.http.request.login;

import com.calvira.sdk.LoginInfo;

public class RegisterRequest extends LoginInfo {
      
	/**
	 * Java serialization compares this value when an instance is read back, so changing it makes
	 * streams written with the old value fail to load.
	 */
	private static final long serialVersionUID = 7091308294066657425L;
	/**
	 * 
	CookieId
	 */
	private String guid;
	/**
	 * 
	注册类型
	 */
	private int typeId;
	/**
	 * 
	安卓id
	 */
	private String androidId;
	/**
	 * 
	流程ID
	 */
	private String processID;
	/**
	 * 
	返回信息
	 */
	 private String message;
	/**
	 * 
	国际区号
	 */
	private String areaCode;
	/**
	 * 
	输入的手机号码
	 */
	private String inputMobileNo;   
	/**
	 * 
	输入的邮箱地址
	 */
	private String inputBindEmail;   
	/**
	 * 
	绑定的邮箱地址
	 */
	private String bindEmail;  
	/**
	 * 
	绑定的手机号码
	 */
	private String bindMobileNo;  
	/**
	 * 
	游戏ID
	 */
	private String gameId;  
	/**
	 * 
	游戏名称
	 */
	private String gameName;  
	/**
	 * 
	游戏版本
	 */
	private String gameVersion;  
	/**
	 * 
	登录密码
	 */
	private String loginPwd;  
	/**
	 * ywPwd has no comment of its own; like loginPwd it is a plain String that is stored and
	 * returned unchanged.
	 */
	private String ywPwd;
	/**
	 * 
	sourceid
	 */
	private String sourceid;
	public String getAndroidId() {
		return androidId;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public String getBindEmail() {
		return bindEmail;
	}
	public String getBindMobileNo() {
		return bindMobileNo;
	}
	public String getGameId() {
		return gameId;
	}
	public String getGameName() {
		return gameName;
	}
	public String getGameVersion() {
		return gameVersion;
	}
	public String getGuid() {
		return guid;
	}
	/**
	 * inputBindEmail is kept apart from bindEmail, and setting one never changes the other.
	 */
	public String getInputBindEmail() {
		return inputBindEmail;
	}
	public String getInputMobileNo() {
		return inputMobileNo;
	}
	public String getLoginPwd() {
		return loginPwd;
	}
	public String getMessage() {
		return message;
	}
	public String getProcessID() {
		return processID;
	}
	public String getSourceid() {
		return sourceid;
	}
	/**
	 * Returns 0 when setTypeId was never called, because an int field cannot be null, so an unset
	 * type cannot be told apart from an explicit 0.
	 */
	public int getTypeId() {
		return typeId;
	}
	public String getYwPwd() {
		return ywPwd;
	}
	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public void setBindEmail(String bindEmail) {
		this.bindEmail = bindEmail;
	}
	public void setBindMobileNo(String bindMobileNo) {
		this.bindMobileNo = bindMobileNo;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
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
	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setProcessID(String processID) {
		this.processID = processID;
	}
	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public void setYwPwd(String ywPwd) {
		this.ywPwd = ywPwd;
	}
	
	
	
}
