// Stand-in for the user core's user bean (com.garvato.core.user.UserInfo): a user's id, nick name,
// avatar urls, public number (yyno) and whether the user is an admin of the channel.
package com.garvato.core.user;

public class UserInfo {
    public long userId;
    public String nickName;
    public String iconUrl;
    public String iconUrl_100_100;
    public long yyno;
    public boolean admin;

    public long getUid() {
        return userId;
    }

    public String getName() {
        return nickName;
    }

    public boolean isAdmin() {
        return admin;
    }

    @Override
    public String toString() {
        return "UserInfo{userId=" + userId + ", nickName=" + nickName + ", admin=" + admin + "}";
    }
}
