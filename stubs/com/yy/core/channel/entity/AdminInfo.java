// Stand-in for the channel core's AdminInfo (com.yy.core.channel.entity; also imported as
// com.garvato.core.channel.AdminInfo): one admin of the channel: the user, their role and the role
// before, their name and gender, and whether the change still has to be told.
package com.yy.core.channel.entity;

public class AdminInfo {
    public long uid;
    public int role;
    public int preRole;
    public String userName = "";
    public int gender;
    /** Set when the name and gender were filled from the user cache. */
    public boolean updateRoleNameAndGender;
    public boolean isChange;

    public AdminInfo() {
    }

    public AdminInfo(long uid, String userName) {
        this.uid = uid;
        this.userName = userName == null ? "" : userName;
    }

    @Override
    public String toString() {
        return "AdminInfo{uid=" + uid + ", role=" + role + ", preRole=" + preRole + ", userName='" + userName + "'}";
    }
}
