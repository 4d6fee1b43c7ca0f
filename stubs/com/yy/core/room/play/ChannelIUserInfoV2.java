// Stand-in for the room core's ChannelIUserInfoV2: an online user's nick and avatar (com.yy.core.room.play.ChannelIUserInfoV2).
package com.yy.core.room.play;

public class ChannelIUserInfoV2 {
    public long uid;
    public String nick = "";
    public String avatar = "";
    public String nickExt = "";
    /** The online list's row fields (the response's names). */
    public long dayScore;
    public String ecologyNobleIcon = "";
    public String friendNobleIcon = "";
    public int gender;
    public String honorLevelIcon = "";
    public int mgrType;
    public int role;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickExt() {
        return nickExt;
    }

    public void setNickExt(String nickExt) {
        this.nickExt = nickExt;
    }

    public boolean isNotEmpty() {
        return uid != 0 || !nick.isEmpty();
    }

    @Override
    public String toString() {
        return "ChannelIUserInfoV2{" + "uid=" + uid + ", " + "nick=" + nick + ", " + "avatar=" + avatar + ", " + "nickExt=" + nickExt + "}";
    }
}
