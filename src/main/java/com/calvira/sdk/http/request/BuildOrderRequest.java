/*
 * Holds one order as the game fills it through the setters; OrderValidator reads six of the
 * getters and requires each one, and the fields inherited from LoginInfo travel with the order
 * because it extends that class.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.LoginInfo;

/**
 * 下单信息: the game fills the order (order number, amount, product, server and role), the SDK
 * adds the user and device fields and hands it to the pay page (Serializable, as an Intent
 * extra).
 */
public class BuildOrderRequest extends LoginInfo {

	/**
	 * Kept fixed so a serialized copy still matches this class when it is read back, for example
	 * from an Intent extra.
	 */
	private static final long serialVersionUID = 1L;
	//金额
	private long amount;
	//支付渠道
	private String bank;
	//游戏方订单号
	private String companyOrderNo;
	//游戏方游戏ID
	private String companyGameId;
	//游戏方区服名称
	private String companyServerName;
	//透传参数
	private String extra;
	//游戏ID
	private String gameId;
	//游戏名称
	private String gameName;
	//角色名称
	private String gamersRole;
	//角色ID
	private String gamersRoleId;
	//玩家账号
	private String loginId;
	//支付方式
	private String payType;
	//商品名称
	private String productName;
	//区服名称
	private String serverName;
	//区服编号
	private String serverNum;
	//购买数量
	private String userCount;
	//屏幕方向
	public int screenType;

	/**
	 * OrderValidator returns an error for any value of 0 or below, so a long that overflowed into
	 * a negative is caught too.
	 */
	public long getAmount() {
		return amount;
	}

	public String getBank() {
		return bank;
	}

	public String getCompanyOrderNo() {
		return companyOrderNo;
	}

	public String getCompanyGameId() {
		return companyGameId;
	}

	/**
	 * This is the server name OrderValidator requires; serverName is a separate field that it does
	 * not check.
	 */
	public String getCompanyServerName() {
		return companyServerName;
	}

	public String getExtra() {
		return extra;
	}

	public String getGamersRole() {
		return gamersRole;
	}

	public String getGamersRoleId() {
		return gamersRoleId;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getPayType() {
		return payType;
	}

	public String getProductName() {
		return productName;
	}

	public String getServerName() {
		return serverName;
	}

	public String getServerNum() {
		return serverNum;
	}

	/**
	 * Stores any value, including 0 or a negative; the range check lives in OrderValidator.
	 */
	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public void setCompanyOrderNo(String companyOrderNo) {
		this.companyOrderNo = companyOrderNo;
	}

	public void setCompanyGameId(String companyGameId) {
		this.companyGameId = companyGameId;
	}

	public void setCompanyServerName(String companyServerName) {
		this.companyServerName = companyServerName;
	}

	/**
	 * The pass-through value is stored as given, with no length or format check here.
	 */
	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setGamersRole(String gamersRole) {
		this.gamersRole = gamersRole;
	}

	public void setGamersRoleId(String gamersRoleId) {
		this.gamersRoleId = gamersRoleId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	/**
	 * payType and bank are free strings that OrderValidator does not check.
	 */
	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setServerNum(String serverNum) {
		this.serverNum = serverNum;
	}

	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}

}
