/*
 * A role's name and id with its server's id and name, all strings exposed through getters only;
 * nothing in this class sets them.
 */
package com.calvira.sdk.function.http.response;

import com.calvira.sdk.LoginInfo;

/**
 * One role of GetServerGameRoleInfoDataResponse.list; it extends LoginInfo, so it carries those
 * fields too.
 */
public class GetServerGameRoleInfoDataListResponse extends LoginInfo {

	private static final long serialVersionUID = 1L;
	private String gamersRole; // 角色名称
	private String gamersRoleId; // 角色ID
	private String serverId; // 区服ID
	private String serverName; // 区服名称

	public String getGamersRole() {
		return gamersRole;
	}

	public String getGamersRoleId() {
		return gamersRoleId;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

}
