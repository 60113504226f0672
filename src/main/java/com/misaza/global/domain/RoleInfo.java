/*
 * The player's role in the game: its id, name and level, and the game server it plays on.
 */
package com.misaza.global.domain;

public class RoleInfo {
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String serverId;
    private final String serverName;

    public RoleInfo(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
