package com.selvora.game.sdk;

/**
 * The role data that the game submits. Data type 2 is create role, 3 enter game, 4 level up.
 */
public class YJUserExtraData {
    private final int dataType;
    private final String roleName;
    private final int roleLevel;

    public YJUserExtraData(int dataType, String roleName, int roleLevel) {
        this.dataType = dataType;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public int getDataType() {
        return dataType;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }
}
