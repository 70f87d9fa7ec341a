package com.calvira.sdk.http.request.login;

import com.calvira.sdk.LoginInfo;

/**
 * Holds the fields for a registration-limit check. Setters store values as given, with no null,
 * empty or format checks, so callers must validate before sending.
 */
public class CheckRegisterLimitRequest extends LoginInfo {  
	  
      
	/**
	 * Fixed serialization version, one digit away from the value in RegisterRequest. Keep each
	 * class's own value, because changing it stops older serialized copies from loading.
	 */
	private static final long serialVersionUID = 7091308294066657625L;
	//国际区号
	private String areaCode;
	//安卓id
	private String androidId;
	//绑定的邮箱地址
	private String bindEmail;
	//绑定的手机号码
	private String bindMobileNo;
	//游戏ID
	private String gameId;
	//游戏名称
	private String gameName;
	//游戏版本
	private String gameVersion;
	//CookieId
	private String guid;
	//输入的手机号码
	private String inputMobileNo;
	//登录密码
	private String loginPwd;
	//消息
	private String message;
	//流程ID
	private String processID;
	//来源ID
	private String sourceid;
	//注册类型
	private int typeId;
	/**
	 * Stored independently of loginPwd. Nothing here keeps the two in step or fills one from the
	 * other.
	 */
	private String ywPwd;
	/**
	 * @return the androidId
	 */
	public String getAndroidId() {
		return androidId;
	}
	/**
	 * @return the areaCode
	 */
	public String getAreaCode() {
		return areaCode;
	}
	/**
	 * @return the bindEmail
	 */
	public String getBindEmail() {
		return bindEmail;
	}
	/**
	 * @return the bindMobileNo
	 */
	public String getBindMobileNo() {
		return bindMobileNo;
	}
	/**
	 * @return the gameId
	 */
	public String getGameId() {
		return gameId;
	}
	/**
	 * @return the gameName
	 */
	public String getGameName() {
		return gameName;
	}
	/**
	 * @return the gameVersion
	 */
	public String getGameVersion() {
		return gameVersion;
	}
	/**
	 * @return the guid
	 */
	public String getGuid() {
		return guid;
	}
	/**
	 * @return the inputMobileNo
	 */
	public String getInputMobileNo() {
		return inputMobileNo;
	}
	/**
	 * @return the loginPwd
	 */
	public String getLoginPwd() {
		return loginPwd;
	}
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @return the processID
	 */
	public String getProcessID() {
		return processID;
	}
	/**
	 * @return the sourceid
	 */
	public String getSourceid() {
		return sourceid;
	}
	/**
	 * @return the typeId
	 */
	public int getTypeId() {
		// Returns 0 when setTypeId was never called, because the field is a primitive int. Unlike
		// UserInfoRequest, typeId here is not a String, so an unset value cannot be told apart
		// from an explicit 0.
		return typeId;
	}
	/**
	 * @return the ywPwd
	 */
	public String getYwPwd() {
		return ywPwd;
	}
	/**
	 * @param androidId the androidId to set
	 */
	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}
	/**
	 * @param areaCode the areaCode to set
	 */
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	/**
	 * @param bindEmail the bindEmail to set
	 */
	public void setBindEmail(String bindEmail) {
		this.bindEmail = bindEmail;
	}
	/**
	 * @param bindMobileNo the bindMobileNo to set
	 */
	public void setBindMobileNo(String bindMobileNo) {
		this.bindMobileNo = bindMobileNo;
	}
	/**
	 * @param gameId the gameId to set
	 */
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	/**
	 * @param gameName the gameName to set
	 */
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	/**
	 * @param gameVersion the gameVersion to set
	 */
	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}
	/**
	 * @param guid the guid to set
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}
	/**
	 * @param inputMobileNo the inputMobileNo to set
	 */
	public void setInputMobileNo(String inputMobileNo) {
		this.inputMobileNo = inputMobileNo;
	}
	/**
	 * @param loginPwd the loginPwd to set
	 */
	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * @param processID the processID to set
	 */
	public void setProcessID(String processID) {
		this.processID = processID;
	}
	/**
	 * @param sourceid the sourceid to set
	 */
	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}
	/**
	 * @param typeId the typeId to set
	 */
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	/**
	 * @param ywPwd the ywPwd to set
	 */
	public void setYwPwd(String ywPwd) {
		this.ywPwd = ywPwd;
	}
	
	
	
	
}
