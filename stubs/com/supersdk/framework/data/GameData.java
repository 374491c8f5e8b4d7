/* Stand-in for the publishing SDK's game data (plain stand-in): the player's server, role and extra keys. */
package com.supersdk.framework.data;

import java.util.HashMap;
import java.util.Map;

public class GameData {
	private String serverId = "";
	private String serverName = "";
	private String accountId = "";
	private String roleId = "";
	private String roleName = "";
	private String roleLevel = "";
	private String loginData = "";
	private final Map<String, String> data = new HashMap<String, String>();

	public void setServerId(String serverId) { this.serverId = serverId; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public void setAccountId(String accountId) { this.accountId = accountId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public void setLoginData(String loginData) { this.loginData = loginData; }
	public void setData(String key, String value) { data.put(key, value); }

	public String getServerId() { return serverId; }
	public String getRoleId() { return roleId; }
	public String getAccountId() { return accountId; }

	public String getData(String key, String defaultValue) {
		String value = data.get(key);
		return value == null ? defaultValue : value;
	}

	@Override
	public String toString() {
		return "{serverId=" + serverId + ", serverName=" + serverName + ", accountId=" + accountId + ", roleId="
				+ roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", loginData=" + loginData
				+ ", data=" + data + "}";
	}
}
