/*
 * Request holder that adds seven string fields to LoginInfo, covering a game name, a role and role
 * id, a gift code and gift id, and a server id and server name. Setters store their argument
 * unchanged and getters return it, with no validation or defaults, so any field never set stays
 * null and the server id and name are not checked against each other.
 */
package com.calvira.sdk.function.http.request;

import com.calvira.sdk.LoginInfo;

public class ReceiveGiftRequest extends LoginInfo{

	private static final long serialVersionUID = -3912845133581626451L;
	
	private String gameName;
	private String gamersRole;
	private String gamersRoleId;
	private String giftCode;
	private String giftId;
	private String serverId;
	private String serverName;
	
	public String getGameName() {
		return gameName;
	}
	public String getGamersRole() {
		return gamersRole;
	}
	public String getGamersRoleId() {
		return gamersRoleId;
	}
	public String getGiftCode() {
		return giftCode;
	}
	public String getGiftId() {
		return giftId;
	}
	public String getServerId() {
		return serverId;
	}
	public String getServerName() {
		return serverName;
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
	public void setGiftCode(String giftCode) {
		this.giftCode = giftCode;
	}
	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	
	
	
}
